/*
 * Real-time message carrying a single can_bid flag, returned by canBid.
 */
package com.fentazo.auctions.svc.node;

public class RTOffIncrementBidding extends RTMessage {
    private boolean can_bid;

    public boolean canBid() {
        return can_bid;
    }
}
