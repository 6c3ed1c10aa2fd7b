package com.fentazo.auctions.svc.node;

/**
 * Base of every response: a server-reported failure arrives in the "error" object.
 */
public class GenericServerResponse {

    public ErrorMessage error;

    public GenericServerResponse() {
    }

    public boolean hasError() {
        return error != null;
    }

    public ErrorMessage getError() {
        return error;
    }
}
