package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * CLIENT-AUTHORIZATION-BLACKLISTED-ERROR: this client is blocked.
 */
public class ClientAuthBlacklistedError extends ServerException {

    public ClientAuthBlacklistedError(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
