package com.fentazo.auctions.event;

/**
 * Posted when an artist was watched or unwatched.
 */
public class WatchArtistSuccessEvent {

    private String mWatchUrl;
    private boolean mWatching;

    public WatchArtistSuccessEvent(String watchUrl, boolean watching) {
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
