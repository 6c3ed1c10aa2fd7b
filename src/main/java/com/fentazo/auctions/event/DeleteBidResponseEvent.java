package com.fentazo.auctions.event;

/**
 * Posted when the bid on a lot was deleted.
 */
public class DeleteBidResponseEvent {

    private String mLotId;

    public DeleteBidResponseEvent(String lotId) {
        mLotId = lotId;
    }

    public String getLotId() {
        return mLotId;
    }
}
