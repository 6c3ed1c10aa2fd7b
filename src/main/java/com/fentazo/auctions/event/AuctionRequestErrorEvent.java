package com.fentazo.auctions.event;

/**
 * Posted when an auction could not be loaded; auctionId is the id or url it was requested by.
 */
public class AuctionRequestErrorEvent extends AbstractErrorEvent {

    public String auctionId;

    public AuctionRequestErrorEvent(String auctionId, Throwable error) {
        super(error);
        this.auctionId = auctionId;
    }
}
