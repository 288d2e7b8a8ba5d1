/*
 * Lays out crash-report storage under a root directory: open sessions, reports, priority reports
 * and native reports. The constructor creates all four directories. Each session gets its own
 * subdirectory, created on demand and named by its id. The report getters list the files in their
 * directory.
 */
package crash.report;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FileStore {
    public final File sessionsDir;
    private final File reportsDir;
    private final File priorityReportsDir;
    private final File nativeReportsDir;

    public FileStore(File rootDir) {
        sessionsDir = prepare(new File(rootDir, "open-sessions"));
        reportsDir = prepare(new File(rootDir, "reports"));
        priorityReportsDir = prepare(new File(rootDir, "priority-reports"));
        nativeReportsDir = prepare(new File(rootDir, "native-reports"));
    }

    private static File prepare(File dir) {
        // mkdirs also returns false when the directory already exists, so the result is ignored
        // and the File is returned either way.
        dir.mkdirs();
        return dir;
    }

    public static <T> List<T> toList(T[] items) {
        // listFiles returns null when the path is not a readable directory; that case becomes an
        // empty mutable list here.
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }

    public static boolean delete(File file) {
        return file.delete();
    }

    /**
     * The session directory is created on every call, so a file from getSessionFile always has an
     * existing parent.
     */
    public File getSessionDir(String sessionId) {
        return prepare(new File(sessionsDir, sessionId));
    }

    public File getSessionFile(String sessionId, String name) {
        return new File(getSessionDir(sessionId), name);
    }

    public List<File> getReports() {
        return toList(reportsDir.listFiles());
    }

    public List<File> getPriorityReports() {
        return toList(priorityReportsDir.listFiles());
    }

    public List<File> getNativeReports() {
        return toList(nativeReportsDir.listFiles());
    }
}
