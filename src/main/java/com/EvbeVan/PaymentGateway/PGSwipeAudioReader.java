package com.EvbeVan.PaymentGateway;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlalin.mobilereader.MobileReader;

/**
 * Base of the audio-jack readers whose signal the phone decodes itself ({@link PGSwipeIPS},
 * {@link PGSwipeUniMag}): a {@link MobileReader} powers the reader, records and decodes the swipe,
 * and the subclass turns the packet it hands back into a card. Listener calls come on the main
 * thread.
 */
abstract class PGSwipeAudioReader extends PGSwipeDevice {

	private MobileReader mReader;
	private Handler mMainHandler;
	private boolean alwaysAcceptSwipe;
	private boolean activateReaderOnConnect;

	/**
	 * @param data the packet the reader sent, framing removed
	 * @return the card, or null if the packet holds none
	 */
	protected abstract PGEncryptedSwipedCard parsePacket(byte[] data);

	/**
	 * Starts listening for the reader on the headset jack.
	 * @param ctx Application context
	 */
	public void InitializeReader(Context ctx) {
		context = ctx;
		_strMsg = "Initializing...";
		isConnected = false;
		isActivated = false;
		isReadyForSwipe = false;

		mMainHandler = new Handler(Looper.getMainLooper());
		mReader = new MobileReader(ctx);
		mReader.setOnDataListener(new MobileReader.CallInterface() {
			@Override
			public void call(final MobileReader.ReaderStatus eStatus) {
				// The packet is copied out on the reader's thread, before the next capture can
				// overwrite it.
				final byte[] data;
				if (eStatus == MobileReader.ReaderStatus.DECODE_OK) {
					data = new byte[mReader.read(null)];
					mReader.read(data);
				} else {
					data = null;
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						onReaderStatus(eStatus, data);
					}
				});
			}
		});
	}

	private void onReaderStatus(MobileReader.ReaderStatus eStatus, byte[] data) {
		switch (eStatus) {
			case DEVICE_PLUGIN:
				_strMsg = "Connected...";
				isConnected = true;
				listener.onDeviceConnected(this);
				if (activateReaderOnConnect) {
					requestSwipe();
				}
				break;
			case DEVICE_PLUGOUT:
				_strMsg = "Disconnected...";
				isConnected = false;
				isActivated = false;
				listener.onDeviceDisconnected(this);
				unreadyForSwipe(ReasonUnreadyForSwipe.DISCONNECTED);
				break;
			case BEGIN_RECEIVE:
				_strMsg = "Reading card...";
				break;
			case DECODE_OK:
				mReader.close();
				PGEncryptedSwipedCard card = parsePacket(data);
				unreadyForSwipe(ReasonUnreadyForSwipe.SWIPE_DONE);
				if (card != null) {
					_strMsg = "Card Swiped...";
					listener.onSwipedCard(card, this);
				} else {
					_strMsg = "Card Swipe Error... Please Swipe Again.";
				}
				if (alwaysAcceptSwipe) {
					requestSwipe();
				}
				break;
			case RECEIVE_ERROR:
			case DECODE_ERROR:
			case BUF_OVERFLOW:
				// The capture has ended: start the next one, the reader stays ready.
				_strMsg = "Card Swipe Error... Please Swipe Again.";
				if (isReadyForSwipe) {
					mReader.open();
				}
				break;
			case TIMER_OUT:
				_strMsg = "Timed out...";
				unreadyForSwipe(ReasonUnreadyForSwipe.TIMED_OUT);
				break;
			case RECORDER_ERROR:
				_strMsg = "Cannot record from the reader.";
				mReader.close();
				unreadyForSwipe(ReasonUnreadyForSwipe.CANCELED);
				break;
			default:
				break;
		}
	}

	private void unreadyForSwipe(ReasonUnreadyForSwipe reason) {
		if (isReadyForSwipe) {
			isReadyForSwipe = false;
			listener.onDeviceUnreadyForSwipe(this, reason);
		}
	}

	/**
	 * The reader closes when no swipe came within this time (0: never).
	 */
	@Override
	public boolean setSwipeTimeout(int seconds) {
		mReader.setTimerout(seconds * 1000);
		return true;
	}

	@Override
	public void setAlwaysAcceptSwipe(boolean alwaysAcceptSwipe) {
		this.alwaysAcceptSwipe = alwaysAcceptSwipe;
	}

	@Override
	public void setActivateReaderOnConnect(boolean activateReaderOnConnect) {
		this.activateReaderOnConnect = activateReaderOnConnect;
	}

	/**
	 * Powers the reader and starts recording.
	 * @return false if no reader is plugged in
	 */
	@Override
	public boolean requestSwipe() {
		if (!mReader.open()) {
			_strMsg = "Reader not connected.";
			return false;
		}
		if (!isActivated) {
			isActivated = true;
			listener.onDeviceActivationFinished(this);
		}
		_strMsg = "Swipe Card...";
		isReadyForSwipe = true;
		listener.onDeviceReadyForSwipe(this);
		return true;
	}

	@Override
	public void cancelSwipeRequest() {
		mReader.close();
		unreadyForSwipe(ReasonUnreadyForSwipe.CANCELED);
	}

	@Override
	public void stopSwipeController() {
		cancelSwipeRequest();
		mReader.releaseRecorderDevice();
	}

	@Override
	public void restartSwipeController() {
		if (activateReaderOnConnect) {
			requestSwipe();
		}
	}
}
