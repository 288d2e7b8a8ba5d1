// Stand-in for Firebase Analytics: logged events are kept in memory, in order, for a run or test to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Pair<String, Bundle>> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Stored in memory only, without the name and parameter checks Firebase Analytics applies
     * before upload.
     */
    public void logEvent(String name, Bundle params) {
        LOGGED_EVENTS.add(Pair.create(name, params == null ? null : new Bundle(params)));
    }

    /** The live list of (name, params) pairs; a test may clear it. */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return LOGGED_EVENTS;
    }
}
