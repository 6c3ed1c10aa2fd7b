package com.fentazo.auctions.event;

/**
 * Posted when watching or unwatching an artist failed.
 */
public class WatchArtistFailedEvent extends AbstractErrorEvent {

    private String mWatchUrl;
    private boolean mWatching;

    public WatchArtistFailedEvent(String watchUrl, boolean watching, Throwable error) {
        super(error);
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
