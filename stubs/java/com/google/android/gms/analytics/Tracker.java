// Stand-in for Google Play services analytics' com.google.android.gms.analytics.Tracker: logs what
// it is given.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Logs the screen name and each hit under tag "Analytics".
 */
public class Tracker {

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
        Log.i("Analytics", mTrackingId + " screen " + screenName);
    }

    public void send(Map<String, String> params) {
        Log.i("Analytics", mTrackingId + " send " + params + " on " + mScreenName);
    }
}
