package com.EvbeVan.PaymentGateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.magtek.mobile.android.scra.MTSCRAException;
import com.magtek.mobile.android.scra.MagTekSCRA;
import com.magtek.mobile.android.scra.ProcessMessageResponse;
import com.magtek.mobile.android.scra.SCRAConfigurationDeviceInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Controller class for MagTek Enterprise Encryption Android device.
 */
public class PGSwipeEnterprise extends PGSwipeDevice {

	final headsetBroadcastReceiver mHeadsetReceiver = new headsetBroadcastReceiver();
	final IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

	/**
	 * If set, reader is activated when the controller is restarted
	 *  without waiting for request for swipe.
	 */
	private boolean activateReaderOnConnect;
	private boolean isReceiverRegistered;
	
	private PGSwipeDevice reader;//Points back to this controller

	private Handler mSCRADataHandler;
	private MagTekSCRA mMTSCRA;
	private AudioManager mAudioMgr;
	private int mIntCurrentVolume;
	private String mStringLocalConfig;

	/**
	 * Web server to remotely configure the reader on first time connect.
	 */
	public static final String CONFIGWS_URL = "https://deviceconfig.magensa.net/service.asmx";
	private static final String CONFIGWS_USERNAME = "YOUR_CONFIGWS_USERNAME";
	private static final String CONFIGWS_PASSWORD = "YOUR_CONFIGWS_PASSWORD";
	private static final int CONFIGWS_READERTYPE = 0;
	/**
	 * Configuration file of the encryption reader, stored on Android storage.
	 */
	public static final String CONFIG_FILE = "MTSCRADevConfig.cfg";
	
	/**
	 * Initializes the reader and starts loading its configuration
	 * @param ctx Application context
	 */
	public void InitializeReader(Context ctx) {
        context = ctx;
        deviceType = SwipeDevice.ENTERPRISE;

        _strMsg = "Initializing...";
        isActivated = false;
        isConnected = false;
		isReadyForSwipe = false;

        // Passed to listeners as the swiping device.
        reader = this;
		isReceiverRegistered = false;

		mAudioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mSCRADataHandler = new Handler(new SCRAHandlerCallback());
		mMTSCRA = new MagTekSCRA(mSCRADataHandler);
		// Registers for headset plug events before the reader opens so a connect is not missed.
		registerReceiver();
		mMTSCRA.clearBuffers();
		// 1 selects the audio reader
		mMTSCRA.setDeviceType(1);
		// Saved so minVolume can restore the user's volume after maxVolume raised it.
		mIntCurrentVolume = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		
        // Configuration may go to the network with a 10 second timeout, so it runs off the calling
        // thread.
        new Thread() {
            @Override
            public void run() {
            	setConfiguration();
            }
        }.start();
        
        // isReadyForSwipe was just set to false above, so this request does not run here.
        if (isReadyForSwipe) {
        	requestSwipe();
        }
	}
	
	/**
	 *  Set the reader configuration
	 */
	private void setConfiguration() {
		ProcessMessageResponse pResponse;
		String strXMLConfig;
		
		try {
			strXMLConfig = getConfigurationLocal();
			// An empty local config means no saved file yet; the web config is then fetched and
			// kept in mStringLocalConfig to be saved after the first good swipe.
			if (strXMLConfig.length() <= 0) {
				_strMsg = "Retrieve configuration from web...";
				Log.v("MAGTEK", _strMsg);
		    	SCRAConfigurationDeviceInfo pDeviceInfo;
		    	pDeviceInfo = new SCRAConfigurationDeviceInfo();
		    	// 3: operating system, 5: device model
		    	pDeviceInfo.setProperty(3, "Android");
		    	pDeviceInfo.setProperty(5, Build.MODEL.toUpperCase());
				strXMLConfig = mMTSCRA.getConfigurationXML(CONFIGWS_USERNAME, CONFIGWS_PASSWORD, CONFIGWS_READERTYPE, pDeviceInfo, CONFIGWS_URL, 10000);
				if (strXMLConfig.length() > 0) {
					pResponse = mMTSCRA.getConfigurationResponse(strXMLConfig);
					if (pResponse != null) {
						_strMsg = "Setting configuration...";
						Log.v("MAGTEK", _strMsg);
						mMTSCRA.setConfigurationResponse(pResponse);
					}
					mStringLocalConfig = strXMLConfig;
				}
			} else {
				_strMsg = "Setting configuration from local file...";
				Log.v("MAGTEK", _strMsg);
				mMTSCRA.setConfigurationXML(strXMLConfig);
				mStringLocalConfig = strXMLConfig;
			}
		}
		catch (MTSCRAException e) {
			Log.v("MAGTEK", e.getMessage());
			Log.v("MAGTEK", e.toString());
			// Any reader error during configuration falls back to fixed per-model audio settings.
			setConfigurationManual();
			e.printStackTrace();
		}
	}

	/**
	 * Can override behavior to load configuration file elsewhere
	 * @return Configuration file in an XML string
	 */
	protected String getConfigurationLocal() {
		String retString = "";

		try {
			retString = ReadSettings(context, CONFIG_FILE);
		} catch (Exception e) {
			// Will get here if configFile does not exist
		}

		// Never returns null, so callers may call length() directly.
		return retString != null ? retString : "";
	}

	/**
	 * Sets reader configuration parameters based on the device model.
	 * Can override behavior.
	 */
	protected void setConfigurationManual() {
		String deviceName  = Build.MODEL.toUpperCase();
		
		try	{
			// Each model group needs its own audio input setting; unknown models get the VRECOG
			// source.
			if (deviceName.contains("DROID RAZR") || deviceName.toUpperCase().contains("XT910")) {
				mMTSCRA.setConfigurationParams("INPUT_SAMPLE_RATE_IN_HZ=48000,");
			}
			else if (deviceName.equals("DROID PRO") || deviceName.equals("MB508") || deviceName.equals("DROIDX") || deviceName.equals("DROID2") || deviceName.equals("MB525")) {
				mMTSCRA.setConfigurationParams("INPUT_SAMPLE_RATE_IN_HZ=32000,");
			}
			else if (	deviceName.equals("GT-I9300") || 
						deviceName.equals("SPH-L710") || 
						deviceName.equals("SGH-T999") || 
						deviceName.equals("SCH-I535") || 
						deviceName.equals("SCH-R530") || 
						deviceName.equals("SAMSUNG-SGH-I747") || 
						deviceName.equals("M532") || 
						deviceName.equals("GT-N7100") || 
						deviceName.equals("GT-N7105") || 
						deviceName.equals("SAMSUNG-SGH-I317") || 
						deviceName.equals("SCH-I605") || 
						deviceName.equals("SCH-R950") || 
						deviceName.equals("SGH-T889") || 
						deviceName.equals("SPH-L900") || 
						deviceName.equals("GT-P3113")) {
				mMTSCRA.setConfigurationParams("INPUT_AUDIO_SOURCE=VRECOG,");
			}
			else if(deviceName.equals("XT907")) {
				mMTSCRA.setConfigurationParams("INPUT_WAVE_FORM=0,");
			}
			else {
				mMTSCRA.setConfigurationParams("INPUT_AUDIO_SOURCE=VRECOG,");
			}
		}
		catch ( MTSCRAException ex ) {
			
		}
	}
	
	private String getMaskedCardNumber() {
		String retString = mMTSCRA.getCardIIN();
		// Like the packet parser, this keeps six leading and four trailing digits and stars the
		// rest.
		for (int i = 0; i < mMTSCRA.getCardPANLength()-10; i++) {
        	retString += "*";
        }
        retString += mMTSCRA.getCardLast4();
        
		return retString;
	}

	/**
	 * Reads settings from importFileName.
	 * Used to read the reader configuration file.
	 * @param context Context used to open the file
	 * @param importFileName Name of the file in internal storage.
	 * @return File contents
	 * @throws IOException If the file cannot be read
	 */
	public static String ReadSettings(Context context, String importFileName) throws IOException 
	{
		FileInputStream fis = context.openFileInput(importFileName);
		InputStreamReader isr = new InputStreamReader(fis);
		// available() is taken as the whole file size; the read fills the buffer once.
		char[] inputBuffer = new char[fis.available()];
		isr.read(inputBuffer);
		String data = new String(inputBuffer);
		isr.close();
		fis.close();
		return data;
	}
	
	public static void WriteSettings(Context context, String data, String exportFileName) throws IOException 
	{
		FileOutputStream fos = context.openFileOutput(exportFileName, Context.MODE_PRIVATE);
		OutputStreamWriter osw = new OutputStreamWriter(fos);
		osw.write(data);
		osw.close();
		fos.close();
	}
	
	// Sets audio volume to maximum
	private void maxVolume() { 
		mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
	}

	// Returns audio volume to previous level
	private void minVolume() {
		mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mIntCurrentVolume, AudioManager.FLAG_SHOW_UI);
	}
	
	// Wrapper for the device open for audio reader devices
	private void openDevice() {
		registerReceiver();
		mMTSCRA.openDevice();
	}
	
	// Wrapper for the device close for audio reader devices
	private void closeDevice() {
		mMTSCRA.closeDevice();
	}
	
	// Wrapper for registering the headset receiver
	private void registerReceiver() {
		Log.v("[HEADSET RECEIVER]", "registerReceiver has been called");
		// The flag keeps the receiver from being registered twice or unregistered when it isn't
		// registered, which Android would reject.
		if (!isReceiverRegistered) {
			context.registerReceiver(mHeadsetReceiver, mIntentFilter);
			isReceiverRegistered = true;
			Log.v("[HEADSET RECEIVER]", "Receiver registered.");
		}
	}

	// Wrapper for unregistering the headset receiver
	private void unregisterReceiver() {
		Log.v("[HEADSET RECEIVER]", "unregisterReceiver has been called");
		if (isReceiverRegistered) {
			context.unregisterReceiver(mHeadsetReceiver);
			isReceiverRegistered = false;
			Log.v("[HEADSET RECEIVER]", "Receiver unregistered.");
		}
	}
	
	private void deviceConnected() {
		isConnected = true;
        listener.onDeviceConnected(this);
	}

	private void deviceActivationFinished() {
		isActivated = true;
        listener.onDeviceActivationFinished(this);
	}

	private void deviceReadyForSwipe() {
		isReadyForSwipe = true;
        listener.onDeviceReadyForSwipe(this);
	}

	private void deviceDisconnected() {
		isReadyForSwipe = false;
		isActivated = false;
		// The jack may be unplugged while the reader still reports a connection; isConnected only
		// clears when the reader agrees.
		if (!mMTSCRA.isDeviceConnected()) {
			isConnected = false;
		}
        listener.onDeviceDisconnected(this);
	}

	private void deviceUnreadyForSwipe(ReasonUnreadyForSwipe reasonUnReady) {
		if (reasonUnReady == ReasonUnreadyForSwipe.DISCONNECTED) {
			isActivated = false;
			if (!mMTSCRA.isDeviceConnected()) {
				isConnected = false;
			}
		}
		
		isReadyForSwipe = false;
        listener.onDeviceUnreadyForSwipe(this, reasonUnReady);
	}

	/**
     * Set if the physical reader should activate
     * when the controller is restarted.
     * @param activateReaderOnConnect
     *        Set to true to activate
     *        default is false, the user must initiate
     *        reader activation.
     */
	@Override
	public void setActivateReaderOnConnect(boolean activateReaderOnConnect) {
		this.activateReaderOnConnect = activateReaderOnConnect;
	}

	/**
	 * Enable readers input to receive card swipe
	 */
	@Override
	public boolean requestSwipe() {
		openDevice();
		return true;
	}

	/**
	 * Disable readers input to receive card swipe.
	 */
	@Override
	public void cancelSwipeRequest() {
		closeDevice();
	}


	/**
     * Close swipe controller
     * Close the device and stop listening for the audio jack
	 */
	@Override
	public void stopSwipeController() {
		closeDevice();
		unregisterReceiver();
	}

	/**
     * Restart the controller
     * Listen for the audio jack again and open the device
     *  if activateReaderOnConnect is set.
	 */
	@Override
	public void restartSwipeController() {
		registerReceiver();

		if(activateReaderOnConnect) {
			openDevice();
        }
	}

    public class headsetBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if(intent.getAction().compareTo(android.content.Intent.ACTION_HEADSET_PLUG) == 0)
                {
                    int headSetState = intent.getIntExtra("state", 0);
                    int hasMicrophone = intent.getIntExtra("microphone", 0);
                    // Only a plugged headset with a microphone counts as a reader; anything else
                    // is treated as unplugged.
                    if(headSetState == 1 && hasMicrophone == 1)
                    {
                    	deviceConnected();
                    }
                    else //Unplugged
                    {
                    	deviceDisconnected();
                    	if(mMTSCRA.getDeviceType() == 1 &&
                    			mMTSCRA.isDeviceConnected()) { 
                    		closeDevice();
                    	}
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

	private class SCRAHandlerCallback implements Handler.Callback {
		
		// Receives status/errors and data from an audio device.
		@Override
		public boolean handleMessage(Message message) {
			try {
				switch (message.what) {
					// Message 1 carries reader status in arg1: 0 deactivated, 1 ready for swipe, 2
					// connected.
					case 1:
						// status change
						switch (message.arg1) {
							case 0:
								_strMsg = "Deactivated...";
								deviceUnreadyForSwipe(ReasonUnreadyForSwipe.DISCONNECTED);
								minVolume();
								break;
							case 1:
								_strMsg = "Swipe Card...";
								// The audio reader needs full volume while reading; case 0
								// restores the saved volume.
								maxVolume();
								if (isActivated == false)
									deviceActivationFinished();
								deviceReadyForSwipe();
								break;
							case 2:
								_strMsg = "Connected...";
								deviceActivationFinished();
								break;
						}
						Log.v("MAGTEK", _strMsg);
						break;
					case 2:
						// swipe finished
						if (message.obj != null) {
							_strMsg = "Card Swiped...";
							deviceUnreadyForSwipe(ReasonUnreadyForSwipe.SWIPE_DONE);
							return true;
						}
						break;
					case 3:
						// card data
						if (message.obj != null) {
							PGEncryptedSwipedCard card = new PGEncryptedSwipedCard();
							card.setKsn(mMTSCRA.getKSN());
							card.setCVV(mMTSCRA.getCardServiceCode());
							card.setTrack1(mMTSCRA.getTrack1());
							card.setTrack2(mMTSCRA.getTrack2());
							card.setTrack3(mMTSCRA.getTrack3());
							card.setMaskedCardNumber(getMaskedCardNumber());
							// The reader's expiry is swapped in halves, the same way as the IPS
							// packet.
							card.setExpirationDate(mMTSCRA.getCardExpDate().substring(2) + mMTSCRA.getCardExpDate().substring(0,2));
							card.setCardholderName(mMTSCRA.getCardName());
							
							listener.onSwipedCard(card, reader);;
							message.obj = null;
							
							//save configuration
							if(mStringLocalConfig.length() > 0) {
								WriteSettings(context, mStringLocalConfig, CONFIG_FILE);
								mStringLocalConfig = "";
							}
							return true;
						}
						break;
					case 4:
						_strMsg = "Card Swipe Error... Please Swipe Again.";
						return true;
					default:
						if (message.obj != null) {
							return true;
						}
						break;
				}
			} catch (Exception ex) {
				return false;
			}
			return false;
		}
	}

}
