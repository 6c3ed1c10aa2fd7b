package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;

/**
 * Implemented by the activities that host the sign-in, registration and account screens: the
 * fragments hand the user's validated input to it, and the activity runs the request.
 */
public interface AuthListener {

    void onLoginClick(String email, String password);

    void onRegisterClick(String firstName, String lastName, String phoneNumber, String email, String password);

    void onResetPassword(String email);

    void onChangePassword(String email, String currentPassword, String newPassword);

    void onUpdateCustomer(UpdateCustomerRequest updateCustomerRequest);

    void onUpdateAddressEntry(AddressEntry addressEntry);

    void onUpdateCustomerAndAddShippingAddress(UpdateCustomerRequest updateCustomerRequest, AddressEntry addressEntry);
}
