// Stand-in for Firebase Crashlytics' event file order: oldest event first, a priority "_" suffix ignored.
package sorting;

import java.io.File;
import java.util.Comparator;

public final class SessionComparator implements Comparator<File> {
    public static final SessionComparator INSTANCE = new SessionComparator();

    @Override
    public int compare(File first, File second) {
        return eventName(first).compareTo(eventName(second));
    }

    private static String eventName(File file) {
        String name = file.getName();
        return name.endsWith("_") ? name.substring(0, name.length() - 1) : name;
    }
}
