package com.fentazo.auctions.svc.node;

/**
 * Token answer of login and registration: {"access_token": "...", "expires_in": 3600}.
 */
public class AuthObject extends GenericServerResponse {

    public String access_token;

    /**
     * Seconds of validity, read as text and parsed with Integer.valueOf by AuthController.
     */
    public String expires_in;
}
