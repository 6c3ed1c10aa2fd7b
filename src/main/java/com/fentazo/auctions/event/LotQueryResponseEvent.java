package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.QueryInfo;
import java.util.List;

/**
 * Posted with one page of lots for the requested url.
 */
public class LotQueryResponseEvent {

    private String mRequestUrl;
    private List<AuctionLotSummaryEntry> mLots;
    private QueryInfo mQueryInfo;

    public LotQueryResponseEvent(String requestUrl, List<AuctionLotSummaryEntry> lots, QueryInfo queryInfo) {
        mRequestUrl = requestUrl;
        mLots = lots;
        mQueryInfo = queryInfo;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public List<AuctionLotSummaryEntry> getLots() {
        return mLots;
    }

    public QueryInfo getQueryInfo() {
        return mQueryInfo;
    }
}
