/*
 * Checks CrashEventRecorder's file handling: events persisted per session under FileStore, the
 * trimming of older events, the order in which pending report files are listed, and text round
 * trips through writeFile and readFile.
 */
package crash.report;

import static org.junit.Assert.assertEquals;

import com.google.firebase.crashlytics.internal.settings.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.CrashReportData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CrashEventRecorderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void persistEventKeepsTheNewestEventsUpToTheCap() throws Exception {
        FileStore store = new FileStore(folder.getRoot());
        CrashEventRecorder recorder = new CrashEventRecorder(store, new a_2(2));
        for (int i = 0; i < 4; i++) {
            // Only the event with the last flag set, i == 3, is expected to get a trailing
            // underscore in its file name.
            recorder.persistEvent(new CrashReportData.Session.Event(i, "crash"), "s1", i == 3);
        }
        String[] names = store.getSessionDir("s1").list();
        Arrays.sort(names);
        // Four events with the recorder built on 2 leave only the two newest, their names
        // zero-padded to ten digits so they sort by index.
        assertEquals(Arrays.asList("event0000000002", "event0000000003_"), Arrays.asList(names));
        assertEquals("{\"timestamp\":3,\"type\":\"crash\"}", CrashEventRecorder.readFile(store.getSessionFile("s1", names[1])));
        assertEquals("s1", recorder.listSessionIds().first());
    }

    @Test
    public void listPendingFilesPutsPriorityAndNativeReportsFirst() throws Exception {
        File root = folder.getRoot();
        FileStore store = new FileStore(root);
        for (String path : new String[]{"reports/r1", "reports/r2", "priority-reports/p1", "native-reports/n1"}) {
            // Non-ASCII content checks that writeFile and readFile keep characters intact.
            CrashEventRecorder.writeFile(new File(root, path), "\u00fcnic\u00f6de \u2713");
        }
        List<String> names = new ArrayList<>();
        for (File file : new CrashEventRecorder(store, new a_2(8)).listPendingFiles()) {
            names.add(file.getName());
        }
        // Priority reports come before native ones, both come before plain reports, and r2 is
        // listed before r1.
        assertEquals(Arrays.asList("p1", "n1", "r2", "r1"), names);
        assertEquals("\u00fcnic\u00f6de \u2713", CrashEventRecorder.readFile(new File(root, "reports/r1")));
    }
}
