package com.fentazo.auctions.event;

/**
 * Posted when deleting a card failed.
 */
public class DeleteCreditCardErrorEvent extends AbstractErrorEvent {

    public DeleteCreditCardErrorEvent(Throwable error) {
        super(error);
    }
}
