package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * FACEBOOK-ACCESS-TOKEN-ERROR: the Facebook token was refused.
 */
public class FacebookAccessTokenError extends ServerException {

    public FacebookAccessTokenError(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
