// Stand-in for Firebase Crashlytics' CrashlyticsReport model: a session event.
package model;

public final class CrashReportData {
    public static final class Session {
        /**
         * Unlike Crashlytics' abstract Event, which is built through a builder, this stub has
         * plain fields and carries no app, device or log data.
         */
        public static final class Event {
            public final long timestamp;
            public final String type;

            public Event(long timestamp, String type) {
                this.timestamp = timestamp;
                this.type = type;
            }
        }
    }
}
