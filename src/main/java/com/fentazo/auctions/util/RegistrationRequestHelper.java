package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.stripe.android.model.Card;

/**
 * Builds the parts of the unified registration request.
 */
public final class RegistrationRequestHelper {

    private RegistrationRequestHelper() {
    }

    /**
     * Copies the customer data of the first registration step into the registration request.
     */
    public static UserRegistrationRequest adaptRegistrationRequest(UserRegistrationRequest registrationRequest,
                                                                   UpdateCustomerRequest customerRequest) {
        if (customerRequest != null) {
            registrationRequest.custom_fields = customerRequest.custom_fields;
            registrationRequest.username_alias = customerRequest.username_alias;
            registrationRequest.preferred_payment_method = customerRequest.preferred_payment_method;
            registrationRequest.phone_number = customerRequest.phone_number;
            registrationRequest.company_name = customerRequest.company_name;
            registrationRequest.given_name = customerRequest.given_name;
            registrationRequest.family_name = customerRequest.family_name;
            registrationRequest.title = customerRequest.title;
        }
        return registrationRequest;
    }

    /**
     * Tokenizes the card with the tenant's payment processor (as AuctionsApiServiceAdapter does for
     * a new card) and attaches the card holder's data.
     */
    public static TokenizedCreditCard createTokenizedCreditCard(Card card) throws Exception {
        BaseApplication app = BaseApplication.getAppInstance();
        PaymentProcessorUtil paymentProcessorUtil = new PaymentProcessorUtil(
                app.getApplicationContext(), app.getUserController(), app.getApiService());
        TokenizedCreditCard tokenizedCreditCard = paymentProcessorUtil.getTokenizedCreditCard(card);
        tokenizedCreditCard.setCustomerData(card, tokenizedCreditCard.getPaymentService());
        return tokenizedCreditCard;
    }
}
