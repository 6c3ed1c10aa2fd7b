package com.fentazo.auctions.event;

/**
 * Posted when an either-or group was deleted.
 */
public class DeleteGroupResponseEvent {

    private String mAuctionId;

    public DeleteGroupResponseEvent(String auctionId) {
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
