package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * FACEBOOK-API-ERROR: the Facebook API failed.
 */
public class FacebookAPIError extends ServerException {

    public FacebookAPIError(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
