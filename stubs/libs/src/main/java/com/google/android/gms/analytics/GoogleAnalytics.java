/*
 * Stand-in for Google Analytics v4's GoogleAnalytics (com.google.android.gms:play-services-analytics;
 * its implementation artifacts are not served here). A no-op: it records nothing and reaches
 * nothing. Only getInstance, the one member the app calls, is kept.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }
}
