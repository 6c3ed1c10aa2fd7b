/*
 * Stand-in for OpenTok's OpentokError (com.opentok.android): an error reported to a listener.
 */
package com.opentok.android;

public class OpentokError {

    private final String mMessage;

    public OpentokError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
