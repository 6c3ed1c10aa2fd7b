package com.fentazo.auctions.event;

/**
 * Posted when the spending limit of a registration was updated.
 */
public class UpdateMaxSpendableResponseEvent {

    private String mAuctionId;

    public UpdateMaxSpendableResponseEvent(String auctionId) {
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
