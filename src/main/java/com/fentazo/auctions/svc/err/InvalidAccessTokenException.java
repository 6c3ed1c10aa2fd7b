package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * INVALID-ACCESS-TOKEN: the access token is not known to the server.
 */
public class InvalidAccessTokenException extends ServerException {

    public InvalidAccessTokenException(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
