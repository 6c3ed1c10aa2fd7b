package com.fentazo.auctions.event;

/**
 * Posted when deleting the bid on a lot failed.
 */
public class DeleteBidErrorEvent extends AbstractErrorEvent {

    private String mLotId;

    public DeleteBidErrorEvent(String lotId, Throwable error) {
        super(error);
        mLotId = lotId;
    }

    public String getLotId() {
        return mLotId;
    }
}
