/*
 * Drives a reader attached through the headset jack, pairing a player that sends output with a
 * recorder that captures input into a shared byte buffer whose valid length is tracked in
 * dataLength. Headset plug broadcasts set deviceAvailable, and open only starts audio while the
 * device is available. close stops audio and resets the data length. A ReentrantLock serialises
 * open, close, read, write and the availability query. An optional timer armed on open and a
 * caller-supplied callback carry status events out.
 */
package com.norlalin.mobilereader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AudioStreamListener;
import unnamed.MobileReaderRecordCallback;
import unnamed.PulseDecoder;
import unnamed.TimeoutTask;

public class MobileReader {

	// ==================== Types, constants and variables

	public interface CallInterface {
		/**
		 * Receives status events; the headset receiver calls it with DEVICE_PLUGIN or
		 * DEVICE_PLUGOUT.
		 */
		public void call(final ReaderStatus eStatus);
	}

	public enum ReaderStatus {
		BEGIN_RECEIVE, END_RECEIVE, DECODE_OK, DECODE_ERROR, RECEIVE_ERROR, DEVICE_PLUGOUT, BUF_OVERFLOW, DEVICE_PLUGIN, TIMER_OUT, RECORDER_ERROR
	}

	/**
	 * The timer and its task exist only while a timeout is armed; stopTimer cancels both and sets
	 * them to null.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * A value below 1 disables the timeout. The value is kept so that each successful open re-arms
	 * it.
	 */
	private int timeoutMillis = 0;

	private ReentrantLock lock = new ReentrantLock();

	// ==================== Class fields

    private static boolean debugOn = false;
    private static String debugTag = new String();

    private boolean opened = false;

	private MobileReaderPlayer player = null;
	private MobileReaderRecorder recorder = null;

	private CallInterface callback = null;

	/**
	 * Allocated in the constructor; dataLength says how many leading bytes are valid, and read
	 * copies at most that many.
	 */
	private byte[] buffer = null;
	private int dataLength = 0;

	// ==================== Helpers

  public void log(String p_info){
    if (!debugOn)
      return;

    Log.d(MobileReader.debugTag, p_info + '\n');
  }

	/**
	 * Treats the headset as usable only when the broadcast's state and microphone extras are both
	 * 1. On unplug it releases the recorder and closes the reader before notifying the callback.
	 */
	class HeadsetPlugReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final int state = intent.getExtras().getInt("state");
			final int mic = intent.getExtras().getInt("microphone");
			MobileReader.setDeviceAvailable(MobileReader.this, ((state == 1) && (mic == 1)));
			MobileReader.this.log("deviceIsAvailable :" + MobileReader.isDeviceAvailable(MobileReader.this));

			if (!MobileReader.isDeviceAvailable(MobileReader.this)) {
				MobileReader.getRecorder(MobileReader.this).stopAndRelease();
				MobileReader.this.close();
			}

			if (MobileReader.getCallback(MobileReader.this) != null) {
				if (MobileReader.isDeviceAvailable(MobileReader.this)) {
					MobileReader.getCallback(MobileReader.this).call(ReaderStatus.DEVICE_PLUGIN);
					MobileReader.this.log("Send Broadcast ++++++++ \n");
				}
				else {
					MobileReader.this.log("Device plug out");
					MobileReader.getCallback(MobileReader.this).call(ReaderStatus.DEVICE_PLUGOUT);
				}
			}
		}
	}

	private HeadsetPlugReceiver headsetReceiver = null;

  boolean headsetAttached = false;

	private Context context = null;
	private String headsetPlugAction = "android.intent.action.HEADSET_PLUG";

	private boolean deviceAvailable = false;

	/**
	 * These static accessors take the instance explicitly, so code outside the instance, including
	 * the nested receiver, can read and update its private state.
	 */
	public static boolean isOpened(final MobileReader o) {
		return o.opened;
	}

	public static byte[] getBuffer(final MobileReader o) {
		return o.buffer;
	}

	public static boolean isDeviceAvailable(final MobileReader o) {
		return o.deviceAvailable;
	}

	public static void setDeviceAvailable(final MobileReader o, final boolean value) {
		o.deviceAvailable = value;
	}

	public static void setDataLength(final MobileReader o, final int value) {
		o.dataLength = value;
	}

	public static MobileReaderRecorder getRecorder(final MobileReader o) {
		return o.recorder;
	}

	public static CallInterface getCallback(final MobileReader o) {
		return o.callback;
	}

	public static int getDataLength(final MobileReader o) {
		return o.dataLength;
	}

	private void stopTimer() {
		log("stopTimer +++++++++++++++++");
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Creates the player and recorder with listeners bound to this instance, then subscribes to
	 * headset broadcasts. The receiver stays registered until setOnDataListener(null) is called.
	 */
	public MobileReader(final Context context) {
		dataLength = 0;
		this.context = context;

		player = new MobileReaderPlayer(this.context);

		buffer = new byte[2048];
		recorder = new MobileReaderRecorder(new MobileReaderRecordCallback(this));

		player.setAudioStreamListener(new AudioStreamListener(this));

		headsetReceiver = new HeadsetPlugReceiver();
		final IntentFilter filter = new IntentFilter();
		filter.addAction(headsetPlugAction);
		this.context.startService(new Intent(headsetPlugAction).setPackage(this.context.getPackageName()));
		this.context.registerReceiver(headsetReceiver, filter);
	}

	// ==================== Methods

	public static void setDebugOn(final String tag, final boolean value) {
		if (value) {
			MobileReader.debugOn = true;
			// An empty tag falls back to "audio-reader" when debugging is enabled.
			if (tag.length() < 1)    {   MobileReader.debugTag = "audio-reader";  }
			else                      {   MobileReader.debugTag = tag;       }
		}
		else {
			MobileReader.debugOn = false;
			MobileReader.debugTag= tag;
		}
		// Propagates the same tag and flag to the player, recorder and decoder.
		MobileReaderPlayer.setDebugOn(MobileReader.debugTag, value);
		MobileReaderRecorder.setDebugOn(MobileReader.debugTag, value);
		PulseDecoder.setDebug(MobileReader.debugTag, value);
	}

	/**
	 * The timer is always stopped. Audio is stopped and dataLength reset to 0 only if the reader
	 * was opened, so a second call only stops the timer again.
	 */
	public void close() {
		lock.lock();

		stopTimer();
		if (isOpened(this))
		{
			player.stop();
			recorder.stop();
			opened = false;
			MobileReader.setDataLength(this, 0);
		}
		lock.unlock();
	}

	public boolean deviceIsAvailable() {
		boolean rsp = false;
		lock.lock();
		rsp = MobileReader.isDeviceAvailable(this);
		lock.unlock();
		return rsp;
	}

	public String getVersion() {
		return new String("3.12");
	}

	public boolean open() {
		return open(true);
	}

	/**
	 * Returns false without touching audio when no device is available. Otherwise it resets
	 * dataLength and restarts the player, playing only when sendHand is true, then restarts the
	 * recorder. On success it marks the reader opened and arms the timeout; if the recorder fails
	 * to start, the player is stopped and false is returned.
	 */
	public boolean open(final boolean sendHand) {
		boolean ret = false;

		lock.lock();

		log("Line: 1");

		if (MobileReader.isDeviceAvailable(this)) {
			log("Line: 2");
			MobileReader.setDataLength(this, 0);
			player.stop();
			log("Line: 3");
			if (sendHand) {
				log("Line: 4");
				player.play();
			}

			log("Line: 5");
			recorder.stop();
			player.clearMute();
			log("Line: 6");
			if (!recorder.start()) {
				log("Line: 7");
				player.stop();
				// This early return must release the lock itself, or later calls would block.
				lock.unlock();
				return ret;
			}
			else {
				log("Line: 8");
				opened = true;
				ret = opened;
				// This must follow opened = true, since setTimerout only schedules while the
				// reader is open.
				setTimerout(timeoutMillis);
			}
		}
		lock.unlock();
		return ret;
	}

	/**
	 * Copies min(s.length, dataLength) bytes from the start of the buffer. For example, with
	 * dataLength 10 and a 4-byte array, 4 bytes are copied and 4 is returned. A null array only
	 * reports the current data length.
	 */
	public int read(final byte[] s) {
		lock.lock();
		if (s == null) {
			lock.unlock();
			return MobileReader.getDataLength(this);
		}

		int len = 0;
		if (s.length > MobileReader.getDataLength(this))    {   len = MobileReader.getDataLength(this);  }
		else                                                {   len = s.length;                         }

		System.arraycopy(MobileReader.getBuffer(this), 0, s, 0, len);
		log("return len:" + len);
		lock.unlock();

		return len;
	}

	/**
	 * Closes first, then fully releases the recorder.
	 */
	public void releaseRecorderDevice() {
		close();
		if (MobileReader.getRecorder(this) != null) {
		  MobileReader.getRecorder(this).stopAndRelease();
		}
	}

	/**
	 * Passing null also stops the headset service and unregisters the receiver, so plug events are
	 * no longer tracked. A later non-null listener does not register it again.
	 */
	public void setOnDataListener(final CallInterface cb) {
		if ((cb == null) && (headsetReceiver != null)) {
			this.context.stopService(new Intent(headsetPlugAction).setPackage(this.context.getPackageName()));
			this.context.unregisterReceiver(headsetReceiver);
			headsetReceiver = null;
		}
		callback = cb;
	}

	/**
	 * Any running timer is cancelled first. A new one is scheduled only for a positive value while
	 * opened, so calling this before open just stores the value for open to use.
	 */
	public void setTimerout(final int millisecond) {
		stopTimer();
		log("startTimer +++++++++++++++ --> " + millisecond);
		timeoutMillis = millisecond;
		if ((timeoutMillis >= 1) && (isOpened(this))) {
			timer = new Timer();
			timerTask = new TimeoutTask(this);
			timer.schedule(timerTask, millisecond);
		}
	}

	/**
	 * Ignores the data when no device is available. Otherwise the first byte picks the last
	 * argument to player.send: 80 when it is 12, otherwise 12. The array must therefore be
	 * non-empty.
	 */
	public void write(final byte[] s, final int len) {
		lock.lock();

		if (MobileReader.isDeviceAvailable(this)) {
			if (s[0] == 12) {
				player.send(s, len, 80);
			}
			else {
				player.send(s, len, 12);
			}
		}
		else {
			lock.unlock();
			return;
		}
		lock.unlock();
	}

	/**
	 * Forwards the path to the recorder's saveDebug when a recorder exists.
	 */
	public void writeRecoderToFile(final String path) {
		if (MobileReader.getRecorder(this) != null) {
		  MobileReader.getRecorder(this).saveDebug(path);
		}
	}
}
