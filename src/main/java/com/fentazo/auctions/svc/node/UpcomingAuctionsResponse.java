package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * One page of auctions: {"result_page": [...], "query_info": {...}}.
 */
public class UpcomingAuctionsResponse extends GenericServerResponse {

    public List<AuctionSummaryEntry> result_page;

    public QueryInfo query_info;
}
