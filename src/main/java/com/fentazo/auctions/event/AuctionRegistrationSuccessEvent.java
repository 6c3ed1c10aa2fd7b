package com.fentazo.auctions.event;

/**
 * Posted when registering to bid in an auction succeeded.
 */
public class AuctionRegistrationSuccessEvent {

    private String mAuctionId;

    public AuctionRegistrationSuccessEvent(String auctionId) {
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
