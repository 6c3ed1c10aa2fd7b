/*
 * Stand-in for the MagTek SCRA SDK's MagTekSCRA (MagTek audio-jack magnetic card reader, "Enterprise
 * Encryption"; the SDK is not served by any registry). Only the members PGSwipeEnterprise calls.
 * There is no device and no audio: swipeCard(...) stands for a swipe on the open reader. It reads the
 * masked track 1 the way the reader reports it and posts the messages the SDK posts to its Handler:
 *   what 1 = status, arg1 0 deactivated / 1 ready for swipe / 2 connected (openDevice, closeDevice);
 *   what 2 = swipe finished, what 3 = card data (the getters then hold the card), what 4 = swipe error.
 * The configuration web service is never contacted: getConfigurationXML throws MTSCRAException.
 */
package com.magtek.mobile.android.scra;

import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MagTekSCRA {
    private static final int MSG_STATUS = 1, MSG_SWIPE_DONE = 2, MSG_CARD_DATA = 3, MSG_SWIPE_ERROR = 4;
    private static final int STATUS_DEACTIVATED = 0, STATUS_READY = 1, STATUS_CONNECTED = 2;
    // %B <PAN, masked> ^ <NAME> ^ <YYMM><service code> <discretionary data> ?
    private static final Pattern MASKED_TRACK1 = Pattern.compile("%B([0-9*]{12,19})\\^([^^]*)\\^(\\d{4})(\\d{3})[^?]*\\?");

    /** The reader that is open, which a swipe goes to. */
    private static volatile MagTekSCRA sOpenReader;

    private final Handler mHandler;
    private int mDeviceType;
    private volatile boolean mConnected;

    private String mCardIIN, mCardLast4, mCardExpDate, mCardName, mCardServiceCode;
    private int mCardPANLength;
    private String mTrack1, mTrack2, mTrack3, mKSN;

    public MagTekSCRA(Handler handler) {
        mHandler = handler;
        clearBuffers();
    }

    /**
     * Stands for a card swiped on the open reader. maskedTrack1 is track 1 as the reader masks it,
     * e.g. "%B411111******1111^DOE/JOHN^2512101000000000000?"; track1..3 are the encrypted tracks
     * (hex) and ksn the key serial number. A masked track that cannot be read posts a swipe error.
     *
     * @return false if no reader is open
     */
    public static boolean swipeCard(String maskedTrack1, String track1, String track2, String track3, String ksn) {
        MagTekSCRA reader = sOpenReader;
        if (reader == null) {
            return false;
        }
        reader.readCard(maskedTrack1, track1, track2, track3, ksn);
        return true;
    }

    private void readCard(String maskedTrack1, String track1, String track2, String track3, String ksn) {
        clearBuffers();
        Matcher m = MASKED_TRACK1.matcher(maskedTrack1 == null ? "" : maskedTrack1);
        if (!m.matches()) {
            mHandler.obtainMessage(MSG_SWIPE_ERROR).sendToTarget();
            return;
        }
        String pan = m.group(1);
        mCardIIN = pan.substring(0, 6);
        mCardLast4 = pan.substring(pan.length() - 4);
        mCardPANLength = pan.length();
        mCardName = m.group(2);
        mCardExpDate = m.group(3);
        mCardServiceCode = m.group(4);
        mTrack1 = track1;
        mTrack2 = track2;
        mTrack3 = track3;
        mKSN = ksn;
        mHandler.obtainMessage(MSG_SWIPE_DONE, maskedTrack1).sendToTarget();
        mHandler.obtainMessage(MSG_CARD_DATA, maskedTrack1).sendToTarget();
    }

    public void clearBuffers() {
        mCardIIN = mCardLast4 = mCardExpDate = mCardName = mCardServiceCode = "";
        mTrack1 = mTrack2 = mTrack3 = mKSN = "";
        mCardPANLength = 0;
    }

    /** 1 = audio reader. */
    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    /** The configuration web service is not reachable from the stand-in. */
    public String getConfigurationXML(String user, String password, int readerType,
            SCRAConfigurationDeviceInfo deviceInfo, String url, int timeoutMillis) throws MTSCRAException {
        throw new MTSCRAException("no reader configuration service in the stand-in (" + url + ")");
    }

    public ProcessMessageResponse getConfigurationResponse(String xml) throws MTSCRAException {
        return new ProcessMessageResponse();
    }

    /** The stand-in has no audio settings, so a configuration is accepted and not used. */
    public void setConfigurationResponse(ProcessMessageResponse response) {
    }

    public void setConfigurationXML(String xml) throws MTSCRAException {
    }

    public void setConfigurationParams(String params) throws MTSCRAException {
    }

    public void openDevice() {
        if (mConnected) {
            return;
        }
        mConnected = true;
        sOpenReader = this;
        mHandler.obtainMessage(MSG_STATUS, STATUS_CONNECTED, 0).sendToTarget();
        mHandler.obtainMessage(MSG_STATUS, STATUS_READY, 0).sendToTarget();
    }

    public void closeDevice() {
        if (!mConnected) {
            return;
        }
        mConnected = false;
        if (sOpenReader == this) {
            sOpenReader = null;
        }
        mHandler.obtainMessage(MSG_STATUS, STATUS_DEACTIVATED, 0).sendToTarget();
    }

    public boolean isDeviceConnected() {
        return mConnected;
    }

    public String getCardIIN() {
        return mCardIIN;
    }

    public int getCardPANLength() {
        return mCardPANLength;
    }

    public String getCardLast4() {
        return mCardLast4;
    }

    /** YYMM */
    public String getCardExpDate() {
        return mCardExpDate;
    }

    public String getCardName() {
        return mCardName;
    }

    public String getCardServiceCode() {
        return mCardServiceCode;
    }

    public String getKSN() {
        return mKSN;
    }

    public String getTrack1() {
        return mTrack1;
    }

    public String getTrack2() {
        return mTrack2;
    }

    public String getTrack3() {
        return mTrack3;
    }
}
