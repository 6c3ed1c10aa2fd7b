package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.stripe.android.model.Card;

/**
 * Implemented by the activity that runs the multi-step account registration: each step hands
 * what it collected to the activity, which shows the next step.
 */
public interface UserRegistrationCallback {

    /**
     * First step: sign-in details and the user's personal data.
     */
    void onMainUserInfoFilled(String email, String password, UpdateCustomerRequest request);

    /**
     * Second step: the shipping address.
     */
    void onShippingAddressFilled(AddressEntry shippingAddress);

    /**
     * Second step, when it also asks for the user's names (null when it does not).
     */
    void onShippingAddressFilled(String firstName, String lastName, AddressEntry shippingAddress);

    /**
     * Third step: billing address, card and preferred payment method.
     */
    void onUserPaymentDataFilled(AddressEntry paymentAddress, Card creditCard, String preferredPaymentMethod);

    /**
     * The user closed the screen that confirms the registration.
     */
    void onConfirmSuccessRegistration();
}
