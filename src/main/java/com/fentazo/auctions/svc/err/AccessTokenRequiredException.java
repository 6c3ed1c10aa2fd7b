package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * ACCESS-TOKEN-REQUIRED: the call needs a signed-in user.
 */
public class AccessTokenRequiredException extends ServerException {

    public AccessTokenRequiredException(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
