/*
 * Stand-in for the MagTek SCRA SDK's MTSCRAException (MagTek audio-jack card reader SDK, not served
 * by any registry): the checked exception its configuration calls throw.
 */
package com.magtek.mobile.android.scra;

public class MTSCRAException extends Exception {
    public MTSCRAException(String message) {
        super(message);
    }
}
