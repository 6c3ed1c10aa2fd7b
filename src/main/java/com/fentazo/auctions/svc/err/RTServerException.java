package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Errors of the bidding engine, whose classes are written with underscores (BID_LOW); their
 * message is localized by ErrorMessage.getMessage().
 */
public class RTServerException extends ServerException {

    private static final String BID_LOW = "BID_LOW";

    public static boolean handlesErrorClass(String errorClass) {
        return BID_LOW.equals(errorClass);
    }

    public static ServerException createInstance(ErrorMessage errorMessage) {
        return new RTServerException(errorMessage);
    }

    public RTServerException(ErrorMessage errorMessage) {
        super(errorMessage.getMessage());
    }
}
