/*
 * Real-time message pairing a timed-auction bid with the detail of the lot it was placed on;
 * RTOutbid reuses this payload.
 */
package com.fentazo.auctions.svc.node;

public class RTTimedBid extends RTMessage {
    protected TimedAuctionBidEntry bid;
    protected AuctionLotDetailEntry auction_lot;

    public AuctionLotDetailEntry getAuctionLot() {
        return auction_lot;
    }

    public TimedAuctionBidEntry getBid() {
        return bid;
    }
}
