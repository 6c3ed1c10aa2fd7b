package com.fentazo.auctions.svc.node;

import com.fentazo.auctions.util.JsonParser;
import com.google.gson.JsonObject;

/**
 * Answer to placing or deleting bids: {"response": the stored bid, "bids": [the stored bids],
 * "timed_auction_bid": the lot's current bid in a timed auction}.
 */
public class BidResponse extends GenericServerResponse {

    private BidEntry response;

    private BidEntry[] bids;

    private TimedAuctionBidEntry timed_auction_bid;

    /**
     * Reads a single-lot answer, which Retrofit hands over as a plain JsonObject.
     */
    public static BidResponse createFromJsonObject(JsonObject json) {
        if (json == null) {
            return new BidResponse();
        }
        return JsonParser.getInstance().fromJson(json.toString(), BidResponse.class);
    }

    public BidEntry getBidEntry() {
        return response;
    }

    public BidEntry[] getBidEntries() {
        return bids;
    }

    public TimedAuctionBidEntry getTimedAuctionBidEntry() {
        return timed_auction_bid;
    }
}
