package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * CLIENT-AUTHORIZATION-ERROR: the client credentials were refused.
 */
public class ClientAuthError extends ServerException {

    public ClientAuthError(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
