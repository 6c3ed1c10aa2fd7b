package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * SESSION-ERROR: the user session is no longer valid; callers also post a SessionErrorEvent.
 */
public class SessionException extends ServerException {

    public SessionException(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
