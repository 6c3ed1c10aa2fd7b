package com.EvbeVan.PaymentGateway;

import android.content.Context;

public class PGSwipeDevice {

	/***
	 * 
	 * Supported reader types
	 *
	 */
	public static enum SwipeDevice { 
		UNIMAG,
		IPS,
		ENTERPRISE
	};

	/**
	 * Passed to onDeviceUnreadyForSwipe to say why swiping stopped.
	 */
	public static enum ReasonUnreadyForSwipe {
		DISCONNECTED,
		TIMED_OUT,
		CANCELED,
		REFRESHING,
		SWIPE_DONE
	};

	protected Context context;
	protected String _strMsg;
	protected boolean isConnected;
	protected boolean isActivated;

	protected boolean isReadyForSwipe;
	protected PGSwipeController.SwipeListener listener;

	protected SwipeDevice deviceType;

    /**
     * These flags are set by the subclasses from device callbacks; the base class never changes
     * them.
     */
    public boolean getIsConnected(){
        return isConnected;
    }

    public boolean getIsActivated(){
        return isActivated;
    }

    public boolean getIsReadyForSwipe(){
        return isReadyForSwipe;
    }

    public SwipeDevice getDeviceType() {
        return deviceType;
    }
	
    /**
     * Package-private so only the controller can attach the listener; it must be set before any
     * device callback fires.
     */
    void setListener(PGSwipeController.SwipeListener value){
        listener = value;
    }


	/**
	 * Override to set timeout in seconds.
	 * @return False is always returned by this base implementation.
	 */
	public boolean setSwipeTimeout(int seconds) {
		// Subclasses that support a timeout override this and return true.
		return false;
	}

	/**
     * setAlwaysAcceptSwipe
     * Whether to wait for the next swipe as soon as a swipe is read.
     *
	 * @param alwaysAcceptSwipe Turn on if true, default is false
	 */
	public void setAlwaysAcceptSwipe(boolean alwaysAcceptSwipe) {
	}

	/**
     * set if the audio jack should be activated on phone connect
     * @param activateReaderOnConnect
     *        Set to true to activate when phone is inserted
     *        default is false, the user must initiate secure card read
     */
	public void setActivateReaderOnConnect(boolean activateReaderOnConnect) {
	}

	/**
	 * Call to request a swipe.
	 *
	 * @return false is returned if next swipe could not be initiated.
	 */
	public boolean requestSwipe() {
		// The base device cannot swipe, so this always reports failure.
		return false;
	}

	/**
	 * Call to cancel any active swipe requests
	 */
	public void cancelSwipeRequest() {
	}

	/**
     * Close swipe controller
     * Free memory and de-initialize
	 */
	public void stopSwipeController() {
	}

	/**
     * Restart an old controller
     * Initialize so that swipes may be read.
	 */
	public void restartSwipeController() {
	}

	/**
	 * returns last message sent by controller
	 * 
	 * @return message
	 */
	public String getDefaultMsg() { return _strMsg; }
}
