package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;

/**
 * Posted when bids were accepted: a single bid, a timed-auction bid or a batch.
 */
public class BidSubmitResponseEvent {

    private BidEntry mBidEntry;
    private TimedAuctionBidEntry mTimedAuctionBidEntry;
    private BidEntry[] mBidEntries;

    public BidSubmitResponseEvent(BidEntry bidEntry, TimedAuctionBidEntry timedAuctionBidEntry, BidEntry[] bidEntries) {
        mBidEntry = bidEntry;
        mTimedAuctionBidEntry = timedAuctionBidEntry;
        mBidEntries = bidEntries;
    }

    public BidEntry getBidEntry() {
        return mBidEntry;
    }

    public TimedAuctionBidEntry getTimedAuctionBidEntry() {
        return mTimedAuctionBidEntry;
    }

    public BidEntry[] getBidEntries() {
        return mBidEntries;
    }
}
