package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CreditCardEntry;

/**
 * Posted with the newly registered card.
 */
public class RegisterCreditCardSuccessEvent {

    public CreditCardEntry creditCardEntry;

    public RegisterCreditCardSuccessEvent(CreditCardEntry creditCardEntry) {
        this.creditCardEntry = creditCardEntry;
    }
}
