package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * PROTOCOL-ERROR: the request did not follow the API protocol.
 */
public class ProcotolException extends ServerException {

    public ProcotolException(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
