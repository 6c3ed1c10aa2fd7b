package com.fentazo.auctions.event;

/**
 * Posted when a card was deleted.
 */
public class DeleteCreditCardSuccessEvent {

    private String mCardId;

    public DeleteCreditCardSuccessEvent(String cardId) {
        mCardId = cardId;
    }

    public String getCardId() {
        return mCardId;
    }
}
