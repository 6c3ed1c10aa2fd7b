package com.fentazo.auctions.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fentazo.auctions.svc.node.CreditCardEntry;

import java.util.Locale;

import io.card.payment.CardType;

/**
 * Shows the logo of a saved card's brand, using the brand images that ship with card.io.
 */
public class CreditCardImageFactory {

    private CreditCardImageFactory() {
    }

    /**
     * Sets the image of the card's brand on the view; a brand without a logo leaves the view empty.
     */
    public static void setCreditCardImage(CreditCardEntry card, ImageView imageView) {
        Bitmap logo = null;
        CardType cardType = getCardType(card.getBrand());
        if (cardType != CardType.UNKNOWN) {
            logo = cardType.imageBitmap(imageView.getContext());
        }
        imageView.setImageBitmap(logo);
    }

    /**
     * Maps the brand the server stores ("Visa", "MasterCard", "American Express", ...) onto
     * card.io's card types.
     */
    private static CardType getCardType(String brand) {
        if (brand == null) {
            return CardType.UNKNOWN;
        }
        String name = brand.toLowerCase(Locale.US).replace(" ", "");
        if (name.contains("visa")) {
            return CardType.VISA;
        } else if (name.contains("master")) {
            return CardType.MASTERCARD;
        } else if (name.contains("amex") || name.contains("americanexpress")) {
            return CardType.AMEX;
        } else if (name.contains("discover")) {
            return CardType.DISCOVER;
        } else if (name.contains("jcb")) {
            return CardType.JCB;
        } else if (name.contains("diners")) {
            return CardType.DINERSCLUB;
        } else if (name.contains("maestro")) {
            return CardType.MAESTRO;
        }
        return CardType.UNKNOWN;
    }
}
