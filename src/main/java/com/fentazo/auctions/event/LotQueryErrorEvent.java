package com.fentazo.auctions.event;

/**
 * Posted when loading lots from the url failed.
 */
public class LotQueryErrorEvent extends AbstractErrorEvent {

    private String mUrl;

    public LotQueryErrorEvent(String url, Throwable error) {
        super(error);
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
