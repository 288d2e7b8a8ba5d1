// Stand-in for Firebase Crashlytics' settings controller (obfuscated a_2): b().a.a is maxCustomExceptionEvents.
package com.google.firebase.crashlytics.internal.settings;

import settings.SettingsProvider;

public class a_2 implements SettingsProvider {
    private final Settings settings;

    /**
     * The settings here are fixed from the constructor argument, unlike Crashlytics' own
     * controller, which loads them from cached or fetched server settings.
     */
    public a_2(int maxCustomExceptionEvents) {
        settings = new Settings(new SessionData(maxCustomExceptionEvents));
    }

    public Settings b() {
        return settings;
    }

    public static final class Settings {
        public final SessionData a;

        public Settings(SessionData sessionData) {
            a = sessionData;
        }
    }

    public static final class SessionData {
        public final int a;

        public SessionData(int maxCustomExceptionEvents) {
            a = maxCustomExceptionEvents;
        }
    }
}
