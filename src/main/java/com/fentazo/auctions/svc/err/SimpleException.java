package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * SIMPLE-ERROR: a plain error whose message is shown as is.
 */
public class SimpleException extends ServerException {

    public SimpleException(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
