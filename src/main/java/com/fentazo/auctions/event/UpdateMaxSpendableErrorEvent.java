package com.fentazo.auctions.event;

/**
 * Posted when updating the spending limit failed.
 */
public class UpdateMaxSpendableErrorEvent extends AbstractErrorEvent {

    private String mAuctionId;

    public UpdateMaxSpendableErrorEvent(String auctionId, Throwable error) {
        super(error);
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
