package com.privevan.app.stylhunt;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.privevan.app.stylhunt.manager.ContentService;
import com.privevan.app.stylhunt.manager.Contextor;

import java.util.HashMap;

/**
 * The application: hands its Context to Contextor, starts the inbox polling service, keeps one
 * analytics Tracker per TrackerName and tracks whether one of the app's activities is showing.
 */
public class MainApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * Null until onCreate runs; it is set after Contextor.init, so code run during that init
     * cannot rely on it.
     */
    private static MainApplication instance;
    /**
     * One flag for the whole app, set by HostActivity. Moving between screens leaves it true, as
     * the old screen pauses before the new one resumes.
     */
    private static boolean activityVisible;

    /**
     * Guarded by getTracker's lock.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the manager singletons read this Context when they are built.
        Contextor.getInstance().init(getApplicationContext());
        instance = this;
        // ContentService polls the inbox and is the only source of the message badge.
        startService(new Intent(this, ContentService.class));
    }

    /**
     * Builds the tracker on first use and returns the same one on later calls.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // The enum's name is the string passed to newTracker, e.g. "APP_TRACKER".
            mTrackers.put(trackerId, analytics.newTracker(trackerId.name()));
        }
        return mTrackers.get(trackerId);
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
