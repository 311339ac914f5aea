// Stand-in for the analytics service: keeps logged events in memory and writes them to the log;
// sends nothing anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();
    private boolean enabled = true;
    private long minimumSessionMillis;
    private long sessionTimeoutMillis;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Keeps the event (with a copy of its parameters) while collection is enabled. */
    public synchronized void logEvent(String name, Bundle params) {
        if (!enabled) {
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(Pair.create(name, copy));
        Log.d("Analytics", "Event " + name + " " + copy);
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets the minimum session length, in milliseconds. */
    public synchronized void setMinimumSessionDuration(long minimumSessionMillis) {
        this.minimumSessionMillis = minimumSessionMillis;
    }

    /** Sets the session timeout, in milliseconds. */
    public synchronized void setSessionTimeoutDuration(long sessionTimeoutMillis) {
        this.sessionTimeoutMillis = sessionTimeoutMillis;
    }
}
