/*
 * Chooses the Authorization header for auction API calls: Bearer with the session token when the
 * auth controller returns one, otherwise Basic from fixed client credentials.
 */
package com.fentazo.auctions.svc.api.auctions;

import android.util.Base64;

import com.fentazo.auctions.util.AuthController;

class AuctionsApiAuthHeaderBuilder {
    private AuthController mAuthController;

    public AuctionsApiAuthHeaderBuilder(AuthController authController) {
        this.mAuthController = authController;
    }

    public String buildBasicAuthHeader() {
        byte[] nameAndPass = ("CLIENT_ID_PLACEHOLDER" + ":" + "CLIENT_SECRET_PLACEHOLDER").getBytes();
        // NO_WRAP keeps the encoded credentials on one line, as header values cannot contain line
        // breaks.
        return "Basic " + Base64.encodeToString(nameAndPass, Base64.NO_WRAP);
    }

    public String getAuthHeader() {
        String sessionToken = mAuthController.getAuthToken();

        if (sessionToken != null) {
            return "Bearer " + sessionToken;
        }

        return buildBasicAuthHeader();
    }
}
