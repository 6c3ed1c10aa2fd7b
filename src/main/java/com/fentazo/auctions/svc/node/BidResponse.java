package com.fentazo.auctions.svc.node;

import com.fentazo.auctions.util.JsonParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Answer to placing or deleting bids. "response" is the stored bid (an object) or, for several
 * bids, the stored bids (an array); "timed_auction_bid" is the lot's current bid in a timed
 * auction.
 */
public class BidResponse extends GenericServerResponse {

    private BidEntry mBidEntry;

    private BidEntry[] mBidEntries;

    private TimedAuctionBidEntry timed_auction_bid;

    /**
     * Reads a single-lot answer, whose "response" may be an object or an array.
     */
    public static BidResponse createFromJsonObject(JsonObject json) {
        BidResponse bidResponse = new BidResponse();
        if (json == null) {
            return bidResponse;
        }
        bidResponse.error = read(json.get("error"), ErrorMessage.class);
        bidResponse.timed_auction_bid = read(json.get("timed_auction_bid"), TimedAuctionBidEntry.class);
        JsonElement response = json.get("response");
        if (response != null && response.isJsonArray()) {
            bidResponse.mBidEntries = read(response, BidEntry[].class);
        } else {
            bidResponse.mBidEntry = read(response, BidEntry.class);
        }
        return bidResponse;
    }

    private static <T> T read(JsonElement element, Class<T> type) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return JsonParser.getInstance().fromJson(element.toString(), type);
    }

    public BidEntry getBidEntry() {
        return mBidEntry;
    }

    public BidEntry[] getBidEntries() {
        return mBidEntries;
    }

    public TimedAuctionBidEntry getTimedAuctionBidEntry() {
        return timed_auction_bid;
    }
}
