/*
 * Wraps a token reply; getToken returns its data field.
 */
package com.fentazo.auctions.svc.node;

public class CardConnectToken {
    private String action;
    private String data;

    public CardConnectToken() {

    }

    public String getToken() {
        return this.data;
    }
}
