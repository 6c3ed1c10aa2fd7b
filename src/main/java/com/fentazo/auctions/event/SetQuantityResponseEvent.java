package com.fentazo.auctions.event;

/**
 * Posted when the either-or quantities of an auction were stored.
 */
public class SetQuantityResponseEvent {

    private String mAuctionId;

    public SetQuantityResponseEvent(String auctionId) {
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
