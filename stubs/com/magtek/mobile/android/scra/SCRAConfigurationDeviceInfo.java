/*
 * Stand-in for the MagTek SCRA SDK's SCRAConfigurationDeviceInfo (MagTek audio-jack card reader SDK,
 * not served by any registry): the phone's description (3 = OS, 5 = model) that goes with a request
 * to the reader configuration web service, which the stand-in never makes.
 */
package com.magtek.mobile.android.scra;

public class SCRAConfigurationDeviceInfo {
    public SCRAConfigurationDeviceInfo() {
    }

    public void setProperty(int property, String value) {
    }
}
