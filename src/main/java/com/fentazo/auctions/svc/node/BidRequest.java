package com.fentazo.auctions.svc.node;

/**
 * An object to be used in a place bid request
 */
public class BidRequest {
    private String auction_lot_id;
    private int bid;
    private String txts;

    /**
     * Construct a new bid object
     */
    public BidRequest(String auctionLotId, int bid, String timestamp) {
        this.bid = bid;
        this.txts = timestamp;
        this.auction_lot_id = auctionLotId;
    }

    public void setTimestamp(String dateString) {
        txts = dateString;
    }
}
