// Stand-in for Google Play services analytics' com.google.android.gms.analytics.GoogleAnalytics:
// hands out trackers that only log.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * One instance per process.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
