package com.fentazo.auctions.svc.node;

/**
 * A created or updated card: {"response": CreditCardEntry}.
 */
public class RegisterCardResponse extends GenericServerResponse {

    public CreditCardEntry response;
}
