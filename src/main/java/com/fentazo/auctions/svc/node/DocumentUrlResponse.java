package com.fentazo.auctions.svc.node;

/**
 * Wraps a DocumentUrlEntry under the response key.
 */
public class DocumentUrlResponse extends GenericServerResponse {

    private DocumentUrlEntry response;

    public DocumentUrlResponse() {
        super();
    }

    public DocumentUrlEntry getResponse() {
        return response;
    }

}
