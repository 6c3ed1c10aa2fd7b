package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * RESOURCE-NOT-FOUND: the requested resource does not exist.
 */
public class ResourceNotFoundException extends ServerException {

    public ResourceNotFoundException(ErrorMessage errorMessage) {
        super(errorMessage);
    }
}
