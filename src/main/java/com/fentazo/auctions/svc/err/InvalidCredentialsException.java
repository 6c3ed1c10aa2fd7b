package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * INVALID-CREDENTIALS: wrong user name or password.
 */
public class InvalidCredentialsException extends ServerException {

    public InvalidCredentialsException(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
