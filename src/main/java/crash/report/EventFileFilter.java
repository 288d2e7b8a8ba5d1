/*
 * Shared filter that accepts files whose name starts with "event", such as "event0" but not
 * "session_event".
 */
package crash.report;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
    public static final EventFileFilter INSTANCE = new EventFileFilter();

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("event");
    }
}
