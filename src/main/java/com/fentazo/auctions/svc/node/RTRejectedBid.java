package com.fentazo.auctions.svc.node;

/**
 * A pending bid that the live sale room rejected.
 */
public class RTRejectedBid extends RTMessage {

    private RTPendingBid mPendingBid;

    public RTRejectedBid(RTPendingBid pendingBid) {
        mPendingBid = pendingBid;
    }

    public RTPendingBid getPendingBid() {
        return mPendingBid;
    }
}
