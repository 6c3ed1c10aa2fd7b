package com.fentazo.auctions.event;

/**
 * Posted when loading auctions from the url failed.
 */
public class GetAuctionsErrorEvent extends AbstractErrorEvent {

    public String url;

    public GetAuctionsErrorEvent(String url, Throwable error) {
        super(error);
        this.url = url;
    }
}
