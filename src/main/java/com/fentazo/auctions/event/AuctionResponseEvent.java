package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

/**
 * Posted with one auction; isDetails tells a request by self url from one by id.
 */
public class AuctionResponseEvent {

    public AuctionSummaryEntry auction;
    public boolean isDetails;

    public AuctionResponseEvent(AuctionSummaryEntry auction, boolean isDetails) {
        this.auction = auction;
        this.isDetails = isDetails;
    }
}
