/*
 * Stand-in for the MagTek SCRA SDK's ProcessMessageResponse (MagTek audio-jack card reader SDK, not
 * served by any registry): the parsed answer of the reader configuration web service, handed back
 * to the SDK unread.
 */
package com.magtek.mobile.android.scra;

public class ProcessMessageResponse {
}
