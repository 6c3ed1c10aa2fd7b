package com.fentazo.auctions.svc.err;

/**
 * Raised on the client when a query returned no results.
 */
public class ClientEmptyResultsException extends Exception {

    public ClientEmptyResultsException() {
        super();
    }
}
