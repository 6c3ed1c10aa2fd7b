package com.fentazo.auctions.event;

/**
 * Posted when loading the lot at the url failed.
 */
public class LotDetailsErrorEvent extends AbstractErrorEvent {

    private String mUrl;

    public LotDetailsErrorEvent(String url, Throwable error) {
        super(error);
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
