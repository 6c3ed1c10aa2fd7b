package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * FACEBOOK-LOGIN-REQUIRED: a Facebook login is needed.
 */
public class FacebookLoginRequired extends ServerException {

    public FacebookLoginRequired(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
