// Stand-in for the Facebook SDK's crash shield: an object whose call failed is switched off for the process.
package guard;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CrashGuard {
    private static final Set<Object> disabled = Collections.synchronizedSet(new HashSet<>());

    public static boolean isDisabled(Object owner) {
        return disabled.contains(owner);
    }

    public static void handle(Throwable error, Object owner) {
        // Here the error is dropped; the Facebook SDK also records it.
        disabled.add(owner);
    }
}
