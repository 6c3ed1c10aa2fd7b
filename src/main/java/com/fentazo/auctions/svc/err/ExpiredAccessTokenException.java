package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * EXPIRED-ACCESS-TOKEN: the access token has expired.
 */
public class ExpiredAccessTokenException extends ServerException {

    public ExpiredAccessTokenException(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
