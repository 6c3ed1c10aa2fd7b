package com.fentazo.auctions.event;

/**
 * Posted when watching or unwatching a lot failed.
 */
public class WatchItemFailedEvent extends AbstractErrorEvent {

    private String mWatchUrl;
    private boolean mWatching;

    public WatchItemFailedEvent(String watchUrl, boolean watching, Throwable error) {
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
