package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * INPUT-ERROR: the submitted data was rejected (per-field messages in the ErrorMessage).
 */
public class InputException extends ServerException {

    public InputException(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
