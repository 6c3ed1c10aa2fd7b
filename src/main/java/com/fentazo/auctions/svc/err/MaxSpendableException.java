package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * MAX_SPENDABLE: the bid exceeds the registration's spending limit.
 */
public class MaxSpendableException extends ServerException {

    public MaxSpendableException(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
