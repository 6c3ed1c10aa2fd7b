package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * Lots whose end time a soft close extended together: {"id": "...", "lots": [...]}; an array
 * payload alone is wrapped by RTMessageDeserializer as {"message": [...]}.
 */
public class RTAuctionLotGroupExtendedEndTime extends RTMessage {

    private List<AuctionLotSummaryEntry> lots;

    private List<AuctionLotSummaryEntry> message;

    public List<AuctionLotSummaryEntry> getLots() {
        return lots != null ? lots : message;
    }
}
