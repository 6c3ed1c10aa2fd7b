package com.fentazo.auctions.event;

/**
 * Posted when storing the either-or quantities failed.
 */
public class SetQuantityErrorEvent extends AbstractErrorEvent {

    private String mAuctionId;

    public SetQuantityErrorEvent(String auctionId, Throwable error) {
        super(error);
        mAuctionId = auctionId;
    }

    public String getAuctionId() {
        return mAuctionId;
    }
}
