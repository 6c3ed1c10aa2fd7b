package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * One page of artists: {"result_page": [...], "query_info": {...}}.
 */
public class ArtistsResponse extends GenericServerResponse {

    public List<ArtistSummaryEntry> result_page;

    public QueryInfo query_info;
}
