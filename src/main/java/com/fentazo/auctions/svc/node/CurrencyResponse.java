/*
 * Server response carrying one page of currency entries, returned by getResults.
 */
package com.fentazo.auctions.svc.node;

import java.util.List;

public class CurrencyResponse extends GenericServerResponse{
    private List<CurrencyEntry> result_page;

    public List<CurrencyEntry> getResults() {
        return result_page;
    }
}
