package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3 (analytics service, not served by Maven Central): only the
 * members AnalyticsUtils calls. It sends nothing; trackers keep their hits in memory.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();
    private boolean mDryRun;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public synchronized Tracker getTracker(String trackerName, String trackingId) {
        Tracker tracker = mTrackers.get(trackerName);
        if (tracker == null) {
            tracker = new Tracker(trackerName, trackingId);
            mTrackers.put(trackerName, tracker);
        }
        return tracker;
    }

    public void setDryRun(boolean dryRun) {
        mDryRun = dryRun;
    }
}
