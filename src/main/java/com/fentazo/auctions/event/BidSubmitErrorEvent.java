package com.fentazo.auctions.event;

/**
 * Posted when a bid failed; the id is the lot id (single bid) or the auction id (batch).
 */
public class BidSubmitErrorEvent extends AbstractErrorEvent {

    private String mId;

    public BidSubmitErrorEvent(String id, Throwable error) {
        super(error);
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
