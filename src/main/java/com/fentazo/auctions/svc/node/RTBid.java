package com.fentazo.auctions.svc.node;

/**
 * A bid in the live sale room: the amount in whole currency units and the bidder's user id.
 */
public class RTBid extends RTMessage {

    public int bid;

    public String user_id;

    public int getAmount() {
        return bid;
    }
}
