package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * NO-ASSOCIATED-CUSTOMER-ERROR: the login has no customer record.
 */
public class NoAssociatedCustomerException extends ServerException {

    public NoAssociatedCustomerException(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
