/*
 * Holds a single shared instance. It implements no filter interface and declares no other members.
 */
package crash.report;

public final class SessionFileFilter {
    public static final SessionFileFilter INSTANCE = new SessionFileFilter();
}
