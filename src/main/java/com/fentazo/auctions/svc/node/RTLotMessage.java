package com.fentazo.auctions.svc.node;

/**
 * The lot now on the block in the live sale room: {"item": AuctionLotDetailEntry}.
 */
public class RTLotMessage extends RTMessage {

    private AuctionLotDetailEntry item;

    public AuctionLotDetailEntry getItem() {
        return item;
    }
}
