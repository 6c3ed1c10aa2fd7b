/*
 * Turns a Stripe Card object into a token for the tenant's configured card processor.
 * getTokenizedCreditCard asks the UserController which processor is in use and passes the card to
 * one private helper. CardConnect sends only the number to the auctions API adapter, NMI encrypts
 * the number, expiry and CVC locally with a tenant key, and Stripe requests a token with the
 * tenant's Stripe key. The result pairs the token with a processor name string.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import com.EvbeVan.PaymentGateway.PGEncrypt;
import com.EvbeVan.PaymentGateway.PGKeyedCard;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.CardConnectToken;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.io.IOException;

public class PaymentProcessorUtil {
    /**
     * These names go into TokenizedCreditCard as the processor type beside the token.
     */
    private static final String CARD_PROCESSOR_CARDCONNECT = "cardconnect";
    private static final String CARD_PROCESSOR_NMI = "nmi";
    private static final String CARD_PROCESSOR_STRIPE = "stripe";

    private Context mContext;
    private UserController mUserController;
    private AuctionsApiServiceAdapter mAuctionsApiServiceAdapter;

    public PaymentProcessorUtil(Context context, UserController userController, AuctionsApiServiceAdapter auctionsApiServiceAdapter) {
        mContext = context;
        mUserController = userController;
        mAuctionsApiServiceAdapter = auctionsApiServiceAdapter;
    }


    public TokenizedCreditCard getTokenizedCreditCard(Card creditCard) throws Exception {

        String token = null;
        String processorType = null;

        // The checks run in this order and the first true one wins. If none applies the method
        // returns null rather than throwing, while failures inside a helper propagate to the
        // caller.
        if (mUserController.isUsingCardConnect(mContext)) {
            token = getCardConnectToken(creditCard);
            processorType = CARD_PROCESSOR_CARDCONNECT;
        } else if (mUserController.isUsingNMI(mContext)) {
            token = getNMIToken(creditCard);
            processorType = CARD_PROCESSOR_NMI;
        } else if (mUserController.isUsingStripe(mContext)) {
            token = getStripeToken(creditCard);
            processorType = CARD_PROCESSOR_STRIPE;
        } else {
            return null;
        }

        return new TokenizedCreditCard(processorType, token);
    }

    private String getStripeToken(Card creditCard) throws Exception {
        Stripe stripeInstance = new Stripe(TenantBuildRules.getInstance().getStripeToken());
        Token creditCardToken = stripeInstance.createToken(creditCard);
        return creditCardToken.getId();
    }

    private String getCardConnectToken(Card creditCard) throws IOException, ServerException {
        CardConnectToken cardConnectToken = mAuctionsApiServiceAdapter.createCardConnectToken(creditCard.getNumber());
        return cardConnectToken.getToken();
    }

    private String getNMIToken(Card creditCard) {
        PGEncrypt pg = new PGEncrypt();
        pg.setKey(TenantBuildRules.getInstance().getNMIToken());

        final String expDate;
        // Builds MMYY: month 3 with a year ending in 27 gives "03" + "27" = "0327", and month 11
        // gives "11" + "27". substring(2, 4) expects a four-digit year.
        if (creditCard.getExpMonth() < 10) {
            expDate = String.format("0%1$s", creditCard.getExpMonth()) +
                    String.valueOf(creditCard.getExpYear()).substring(2, 4);
        } else {
            expDate = String.valueOf(creditCard.getExpMonth()) +
                    String.valueOf(creditCard.getExpYear()).substring(2, 4);
        }

        PGKeyedCard cardData = new PGKeyedCard(creditCard.getNumber(), expDate, creditCard.getCVC());

        return pg.encrypt(cardData, true);
    }
}
