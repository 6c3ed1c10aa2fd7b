package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CreditCardEntry;

/**
 * Posted with the updated card.
 */
public class EditCardSuccessEvent {

    public CreditCardEntry entry;

    public EditCardSuccessEvent(CreditCardEntry entry) {
        this.entry = entry;
    }
}
