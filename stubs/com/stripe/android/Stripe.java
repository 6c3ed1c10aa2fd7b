/*
 * Stand-in for the Stripe Android SDK's Stripe class (com.stripe.android, card tokenising
 * service). The served SDK versions do not take the app's calls (a synchronous createToken(Card)
 * and the 11-argument Card), and no run may reach Stripe's host. This local tokeniser checks the
 * card as the service would (a key, a Luhn-valid number, an expiry not in the past) and issues a
 * token id made from a hash of the card and the time. Only the members the app calls.
 */
package com.stripe.android;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Calendar;

public class Stripe {

    private final String mPublishableKey;

    public Stripe(String publishableKey) {
        if (publishableKey == null || publishableKey.trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid Publishable Key: a key is required to create a token");
        }
        mPublishableKey = publishableKey;
    }

    /**
     * Synchronous: returns the token or throws when the card is not valid.
     */
    public Token createToken(Card card) {
        if (card == null || !card.validateNumber()) {
            throw new IllegalArgumentException("Your card number is incorrect.");
        }
        if (!card.validateExpiryDate(Calendar.getInstance())) {
            throw new IllegalArgumentException("Your card's expiration date is invalid.");
        }
        String seed = mPublishableKey + ":" + card.getFingerprint() + ":" + System.nanoTime();
        String id = "tok_" + Card.sha256Hex(seed).substring(0, 24);
        return new Token(id, card);
    }
}
