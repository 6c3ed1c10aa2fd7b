package com.fentazo.auctions.svc.node;

/**
 * Holds the url field of a server response.
 */
public class DocumentUrlEntry extends GenericServerResponse {

    private String url;

    public DocumentUrlEntry() {
        super();
    }

    public String getUrl() {
        return url;
    }

}
