package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * One page of categories: {"result_page": [...], "query_info": {...}}.
 */
public class CategoriesResponse extends GenericServerResponse {

    public List<CategorySummaryEntry> result_page;

    public QueryInfo query_info;
}
