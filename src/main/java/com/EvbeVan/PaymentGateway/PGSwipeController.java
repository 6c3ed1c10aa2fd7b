package com.EvbeVan.PaymentGateway;

import android.content.Context;

import java.util.EventObject;

/**
 * Swipe device controller class. Starts swiper device specified on creation.
 * Notifies listener with card, etc... when appropriate.
 */
public class PGSwipeController extends EventObject {

	/**
	 * Interface for notifying listeners, etc...
	 */
    public interface SwipeListener {
    	/**
    	 * Notification that a card has been swiped
    	 * @param card A PGSwipedCard or PGEncryptedSwipedCard (If encryption is available on device)
    	 * @param device The instance of PGSwipeDevice that the card was swiped on.
    	 *   An easy way to get a reference of the specific device class
    	 *   is to take the returned value and cast it to the correct class.
    	 *    EX:
    	 *    	PGSwipeUniMag unimag = (PGSwipeUniMag) device;
    	 */
        void onSwipedCard(PGSwipedCard card, PGSwipeDevice device);

        /**
         * Notification to listener that the device has been connected
         * 
         * @param device The PGSwipeDevice that has been connected
         */
        void onDeviceConnected(PGSwipeDevice device);

        /**
         * Notification to listener that the device has been disconnected
         * 
         * @param device The disconnected PGSwipeDevice reference
         */
        void onDeviceDisconnected(PGSwipeDevice device);
        /**
         * Called when the device has been deactivated.
         * @param device PGSwipeDevice reference
         */
        void onDeviceDeactivated(PGSwipeDevice device);
        /**
         * Called when device initialization is completed and ready for swipe request
         * @param device PGSwipeDevice reference
         */
        void onDeviceActivationFinished(PGSwipeDevice device);
        /**
         * Called when device can accept swipe request
         * 
         * @param device PGSwipeDevice reference
         */
        void onDeviceReadyForSwipe(PGSwipeDevice device);
        /**
         * Called when device is no longer ready for swipe
         * @param device PGSwipeDevice reference
         * @param reason {@link PGSwipeDevice.ReasonUnreadyForSwipe}
         */
        void onDeviceUnreadyForSwipe(PGSwipeDevice device, PGSwipeDevice.ReasonUnreadyForSwipe reason);
    }
    private static final long serialVersionUID = 1L;
    
    /*
     * Objects for managing swipe devices
     */
    PGSwipeUniMag unimag = null;
    PGSwipeIPS ips = null;
    PGSwipeEnterprise enterprise = null;
    
    /**
     * Creates controller instance and initializes device for use.
     * @param sl Listener for receiving UI events from controller
     * @param ctx Current application context
     * @param deviceType To specify which derivative of PGSwipeDevice to use
     */
    public PGSwipeController(SwipeListener sl, Context ctx, PGSwipeDevice.SwipeDevice deviceType) {
        // The listener is also the event source.
        super(sl);
        
        //Initialize the device specified.
        switch (deviceType) {
			// Only the device matching deviceType is created; the other fields stay null, which
			// getDevice relies on.
			case UNIMAG:
        		unimag = new PGSwipeUniMag();
        		startUnimag(sl, ctx);
        		break;
			case IPS:
        		ips = new PGSwipeIPS();
        		startIPS(sl, ctx);
        		break;
			case ENTERPRISE:
        		enterprise = new PGSwipeEnterprise();
        		startEnterprise(sl, ctx);
        		break;
        }
    }

    /**
     * Creates controller instance using source as both the listener and the context.
     */
    public PGSwipeController(Object source, PGSwipeDevice.SwipeDevice deviceType) {
        // source must implement both SwipeListener and Context, otherwise the casts below throw
        // ClassCastException.
        super(source);

        switch (deviceType) {
			case UNIMAG:
        		unimag = new PGSwipeUniMag();
        		startUnimag((SwipeListener)source, (Context)source);
        		break;
			case IPS:
        		ips = new PGSwipeIPS();
        		startIPS((SwipeListener)source, (Context)source);
        		break;
			case ENTERPRISE:
        		enterprise = new PGSwipeEnterprise();
        		startEnterprise((SwipeListener)source, (Context)source);
        		break;
        }
    }

    /**
     * Returns whichever device was created, or null if none was.
     */
    public PGSwipeDevice getDevice() {
    	if (unimag != null) {
    		return unimag;
    	}
    	if (ips != null) {
    		return ips;
    	}
    	if (enterprise != null) {
    		return enterprise;
    	}
    	
    	return null;
    }
    
    public PGSwipeUniMag getUnimag() {
    	return unimag;
    }

    private void startUnimag(SwipeListener sl, Context ctx) {
        unimag.setListener(sl);
		unimag.InitializeReader(ctx);
    }
    
    public PGSwipeIPS getIPS() {
    	return ips;
    }
    
    private void startIPS(SwipeListener sl, Context ctx) {
        ips.setListener(sl);
		ips.InitializeReader(ctx);
    }
    
    public PGSwipeEnterprise getEnterprise() {
    	return enterprise;
    }

    /**
     * Unlike the other start methods this one is public; it fails with NullPointerException if the
     * controller was not built for ENTERPRISE.
     */
    public void startEnterprise(SwipeListener sl, Context ctx) {
        enterprise.setListener(sl);
		enterprise.InitializeReader(ctx);
    }
}
