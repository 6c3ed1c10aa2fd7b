package com.fentazo.auctions.event;

/**
 * Posted when registering to bid in an auction failed.
 */
public class AuctionRegistrationFailedEvent extends AbstractErrorEvent {

    private String mAuctionId;

    public AuctionRegistrationFailedEvent(String auctionId, Throwable error) {
        super(error);
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
