package com.fentazo.auctions.svc.node;

/**
 * A bid of this client that the live sale room holds as pending, echoing the BidRequest sent.
 */
public class RTPendingBid extends RTMessage {

    private String auction_lot_id;

    private int bid;

    private String txts;
}
