package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * One page of lots: {"result_page": [...], "query_info": {...}}.
 */
public class AuctionLotsResponse extends GenericServerResponse {

    public List<AuctionLotSummaryEntry> result_page;

    public QueryInfo query_info;
}
