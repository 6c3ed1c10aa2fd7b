package com.fentazo.auctions.svc.node;

/**
 * The user's absentee bid on the lot now on the block.
 */
public class RTCurrentAbsenteeBid extends RTMessage {

    private BidEntry mBidEntry;

    public RTCurrentAbsenteeBid(BidEntry bidEntry) {
        mBidEntry = bidEntry;
    }

    public BidEntry getBidEntry() {
        return mBidEntry;
    }
}
