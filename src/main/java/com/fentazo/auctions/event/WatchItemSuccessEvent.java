package com.fentazo.auctions.event;

/**
 * Posted when a lot was watched or unwatched.
 */
public class WatchItemSuccessEvent {

    private String mWatchUrl;
    private boolean mWatching;

    public WatchItemSuccessEvent(String watchUrl, boolean watching) {
        mWatchUrl = watchUrl;
        mWatching = watching;
    }

    public String getWatchUrl() {
        return mWatchUrl;
    }

    public boolean isWatching() {
        return mWatching;
    }
}
