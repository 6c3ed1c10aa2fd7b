package com.fentazo.auctions.svc.node;

/**
 * Paging data of a list response: total count, offset of the page's first entry and the absolute
 * url of the next page (null on the last page).
 */
public class QueryInfo {

    public int total_num_results;

    public int page_start_offset;

    private String next_page_url;

    public String getNextPageURL() {
        return next_page_url;
    }

    public int getPageStartOffset() {
        return page_start_offset;
    }
}
