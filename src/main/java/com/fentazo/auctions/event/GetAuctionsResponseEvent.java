package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.QueryInfo;
import java.util.List;

/**
 * Posted with one page of auctions for the requested url.
 */
public class GetAuctionsResponseEvent {

    public String url;
    public List<AuctionSummaryEntry> entries;
    public QueryInfo queryInfo;

    public GetAuctionsResponseEvent(String url, List<AuctionSummaryEntry> entries, QueryInfo queryInfo) {
        this.url = url;
        this.entries = entries;
        this.queryInfo = queryInfo;
    }
}
