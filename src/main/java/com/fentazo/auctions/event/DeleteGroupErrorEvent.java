package com.fentazo.auctions.event;

/**
 * Posted when deleting an either-or group failed.
 */
public class DeleteGroupErrorEvent extends AbstractErrorEvent {

    private String mAuctionId;

    public DeleteGroupErrorEvent(String auctionId, Throwable error) {
        super(error);
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
