/*
 * Stand-in for the Stripe Android SDK's Token (com.stripe.android.model): the id the local
 * tokeniser issued for a card. Only the members the app calls.
 */
package com.stripe.android.model;

public class Token {

    private final String mId;
    private final Card mCard;

    public Token(String id, Card card) {
        mId = id;
        mCard = card;
    }

    public String getId() {
        return mId;
    }

    public Card getCard() {
        return mCard;
    }
}
