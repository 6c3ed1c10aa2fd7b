/*
 * Captures microphone audio on one thread and reports progress on a second, both started by the
 * constructor. Each start() wakes the recorder thread for one pass: it creates the AudioRecord if
 * needed and reads 4410-sample blocks, keeping only recent samples until PulseDecoder reports a
 * preamble. After that it accumulates into recordBuffer until an end pulse, a full buffer or an
 * error. Statuses pass through pendingStatus under callbackLock to CallbackThread, which hands
 * them to the callback in order; after RECEIVE_OK, getRecordBuffer() and recordedLength give the
 * capture.
 */
package com.norlalin.mobilereader;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

import unnamed.PulseDecoder;

public final class MobileReaderRecorder implements Runnable {
	/**
	 * Runs the callback on its own thread so the recorder thread never waits on it; the loop has
	 * no exit, and an interrupt only restarts the wait.
	 */
	class CallbackThread extends Thread {

		public void run() {
			while (true) {
				log("mCallback Wait ....");
				RecordStatus current;
				try {
					// Wakes from notify() in the recorder thread and takes the oldest queued
					// status, so statuses sent while this thread is busy are kept.
					synchronized (callbackLock) {
						while (pendingStatus.isEmpty()) {
							callbackLock.wait();
						}
						current = pendingStatus.removeFirst();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
				log("RecoderScaner Wakeup ");
				if (callback != null) {
					callback.call(current);
				}
			}
		}
	}

	public interface CallInterface {
		public void call(RecordStatus status);
	}

	public enum RecordStatus {
		BEGIN_RECEIVE, RECEIVE_OK, BUF_OVERFLOW, RECODER_START_ERROR,
	}

	/**
	 * Static buffers are shared by every instance: 44100 samples is one second of mono audio at
	 * 44100 Hz, and each read takes up to 4410 samples, 100 ms.
	 */
	private static short[] recordBuffer = new short[44100];
	private static short[] readBuffer = new short[4410];
	private static boolean debugEnabled = false;
	private static String logTag = new String();
	private AudioRecord audioRecord = null;
	/**
	 * Number of valid samples at the start of recordBuffer; reset to 0 at the start of each pass.
	 */
	public int recordedLength = 0;
	private CallInterface callback = null;
	private Thread recordThread = null;
	private Thread callbackThread = null;
	private boolean exitRequested = false;
	/**
	 * Starts true; start() clears it before waking the recorder thread.
	 */
	private boolean stopRequested = true;
	private Object startLock = new Object();
	private Object callbackLock = new Object();
	private boolean startPending = false;
	/**
	 * Guarded by callbackLock: the recorder thread appends at the end and CallbackThread removes
	 * from the front.
	 */
	private final LinkedList<RecordStatus> pendingStatus = new LinkedList<RecordStatus>();
	private RecordStatus status = RecordStatus.BEGIN_RECEIVE;

	static public void log(String msg) {
		if (debugEnabled) {
			Log.d(logTag, new StringBuilder(String.valueOf(msg)).append('\n').toString());
		}
	}

	/**
	 * 设置是否启用调试
	 * 
	 * @param tag
	 *            - 调试标签
	 * @param on
	 *            - true: 启用, false: 禁用
	 */
	static public void setDebugOn(String tag, boolean on) {
		if (on) {
			debugEnabled = true;
			if (tag.length() < 1) {
				logTag = "gd-seed";
			} else {
				logTag = tag;
			}
		} else {
			debugEnabled = false;
			logTag = tag;
		}
	}

	/**
	 * Writes the first count samples as raw 16-bit little-endian PCM, e.g. 0x1234 becomes bytes
	 * 0x34, 0x12. The array holds count + 1 samples, so the file ends with two zero bytes. It
	 * returns silently if the directory cannot be created.
	 */
	private static void writeDebugFile(short[] samples, int count,
			String fileName) {
		if (null == samples) {
			log("Buffer is NULL!");
			return;
		}
		String dirPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/Android/data/gd-seed/debug_out/";

		try {
			byte[] data = new byte[(count + 1) * 2];
			for (int i = 0; i < count; ++i) {
				data[i * 2 + 1] = (byte) ((samples[i] >>> 8) & 0xff);
				data[i * 2] = (byte) (samples[i] & 0xff);
			}
			String filePath = new String();
			filePath = dirPath + fileName;
			log(filePath);
			File pcmFile = new File(filePath);
			if (!pcmFile.getParentFile().exists()) {
				if (!pcmFile.getParentFile().mkdirs()) {
					return;
				}
			}

			if (!pcmFile.exists()) {
				pcmFile.createNewFile();
			}

			OutputStream fos = new FileOutputStream(filePath);
			fos.write(data);
			fos.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 将录音数据（PCM short[]）追加到缓冲区
	 * 
	 * @param srcBuffer
	 *            - 要被追加到缓冲区的原数据
	 * @param start
	 *            - 要追加的原数据需要被提取的偏移地址
	 * @param length
	 *            - 要追加的原数据的结束偏移地址
	 * @return - 成功追加, 返回true, 否则返回false
	 */
	private boolean appendBuffer(short[] srcBuffer, int start, int length) {
		// length is an end offset, so length - start samples go after recordedLength. Example:
		// with recordedLength 40000 a 4410-sample block would reach 44410 > 44100, so nothing is
		// copied and false is returned.
		if (start < 0 || length > recordBuffer.length
				|| length < start
				|| recordedLength + (length - start) > recordBuffer.length) {
			return false;
		}
		System.arraycopy(srcBuffer, start, recordBuffer, recordedLength,
				length - start);
		recordedLength += length - start;
		return true;
	}

	/**
	 * Both threads start here and wait on their locks until start() or a status arrives; the
	 * callback is always invoked from CallbackThread.
	 */
	public MobileReaderRecorder(CallInterface callback) {
		recordedLength = 0;
		this.callback = callback;
		recordThread = new Thread(this);
		callbackThread = new Thread(new CallbackThread());
		recordThread.start();
		callbackThread.start();
	}

	@Override
	public void run() {
		android.os.Process
				.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
		// Only throttles the progress log to every ninth block and is kept across passes.
		int delay = 0;
		while (!exitRequested) {

			try {
				log("Wait ---> mSingal");
				synchronized (startLock) {
					// Each start() begins one capture pass. A start() made when this thread
					// is not waiting is kept until it waits.
					while (!startPending) {
						startLock.wait();
					}
					startPending = false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Created on first use and again after stopAndRelease; on failure the thread goes back
			// to waiting for the next start().
			if (null == audioRecord) {
				if (!initRecorder()) {
					continue;
				}
			}
			log("Wakeup ....");
			try {
				audioRecord.startRecording();
			} catch (IllegalStateException e1) {
				log("startRecording Error xxxxxxxxxxxxxxxxxxxxxxxxxx!");
				e1.printStackTrace();
				stopAudioRecord();
				continue;
			}
			recordedLength = 0;
			boolean pulseBegin = false;
			int dataLength = 0;

			try {
				while (true) {
					do {
						// Repeats while no sample arrives and no stop is requested; an error code
						// ends the loop.
						dataLength = audioRecord.read(readBuffer, 0,
								readBuffer.length);
					} while (dataLength == 0 && !stopRequested);

					// stopRequested is only checked after a read returns, so stopping waits for
					// the next block.
					if (stopRequested) {
						stopAudioRecord();
						break;
					}
					if (dataLength < 0) {
						throw new IllegalStateException("AudioRecord read error: " + dataLength);
					}

					if (++delay > 8) {
						log("Recording......");
						delay = 0;
					}

					if (!appendBuffer(readBuffer, 0, dataLength)) {
						log("Receive Buf Flow +++");
						stopAudioRecord();
						// A full buffer is reported as RECEIVE_OK, the same status as a found end
						// pulse.
						status = RecordStatus.RECEIVE_OK;
						synchronized (callbackLock) {
							pendingStatus.addLast(status);
							callbackLock.notify();
						}
						;
						break;
					}
					if (!pulseBegin) {
						// Checks everything accumulated, the previous block plus the new one: with
						// 4410-sample reads that is 8820 samples, so a preamble split across two
						// reads can still be found.
						pulseBegin = PulseDecoder.hasAnyPreamble(recordBuffer,
								0, recordedLength);
						if (pulseBegin) {
							log("Recorder Begin +++ dataLength:" + dataLength);
							status = RecordStatus.BEGIN_RECEIVE;
							synchronized (callbackLock) {
								pendingStatus.addLast(status);
								callbackLock.notify();
							}
							;
						} else {
							// keep only the latest block while waiting for the preamble
							recordedLength = 0;
							appendBuffer(readBuffer, 0, dataLength);
							recordedLength = dataLength;
						}
					} else {
						log("Recording +++ dataLength:" + dataLength);

						// The end pulse is searched only in the newest block, not across block
						// boundaries.
						if (PulseDecoder.hasEndPulse(readBuffer, 0, dataLength)) {
							log("Recorder End +++++++++++++++++++++++ ");
							stopAudioRecord();
							status = RecordStatus.RECEIVE_OK;
							synchronized (callbackLock) {
								pendingStatus.addLast(status);
								callbackLock.notify();
							}
							;
							break;
						}

					}
				}
			} catch (Exception e) {
				// Read errors and any other exception end the pass with RECODER_START_ERROR.
				e.printStackTrace();
				status = RecordStatus.RECODER_START_ERROR;
				synchronized (callbackLock) {
					pendingStatus.addLast(status);
					callbackLock.notify();
				}
			}

			// Stops recording after every pass but keeps the AudioRecord for the next start().
			stopAudioRecord();
		}
		synchronized (callbackLock) {
			callbackLock.notify();
		}
	}

	/**
	 * Asks for a 441000-byte buffer, 220500 16-bit mono samples or five seconds. A constructor
	 * exception leaves audioRecord null and returns false with no status; an uninitialized record
	 * is released and reported as RECODER_START_ERROR.
	 */
	private boolean initRecorder() {
		try {

			audioRecord = new AudioRecord(AudioSource.MIC, 44100,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					441000);
			log("AudioRecord new +++++++");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			log("AudioRecord new +++++++ ERROR !");
		}

		if (audioRecord == null) {
			log("<<<<<<<<<<<<<<<<AudioRecord is null>>>>>>>>>>>>>>!");
			return false;
		} else if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
			audioRecord.release();
			audioRecord = null;
			log("<<<<<<<<<<<<<<<<AudioRecord is UNINITIALIZED>>>>>>>>>>>>>>!");
			status = RecordStatus.RECODER_START_ERROR;
			synchronized (callbackLock) {
				pendingStatus.addLast(status);
				callbackLock.notify();
			}
			;
			return false;
		}
		return true;
	}

	private void releaseRecorder() {
		stopAudioRecord();
		if (null != audioRecord) {
			audioRecord.release();
			audioRecord = null;
		}
	}

	private void stopAudioRecord() {
		// Stops only while recording, so it can be called more than once per pass.
		if (null != audioRecord) {
			if (AudioRecord.RECORDSTATE_RECORDING == audioRecord
					.getRecordingState()) {
				audioRecord.stop();
			}
		}
	}

	/**
	 * 停止扫描
	 */
	public void stop() {
		log("MobileReaderRecorder Stop");
		// Only sets the flag; the recorder thread stops after its current read returns.
		stopRequested = true;
	}

	/**
	 * 开始扫描
	 * 
	 * @return - 总是返回true
	 */
	public boolean start() {
		log("MobileReaderRecorder Start");
		// Cleared before signalling so the woken pass does not end at its first read.
		stopRequested = false;
		synchronized (startLock) {
			startPending = true;
			startLock.notify();
		}
		log("MobileReaderRecorder Start End");
		return true;
	}

	/**
	 * 获取采样数据
	 * 
	 * @return - 采样数据缓冲区
	 */
	public short[] getRecordBuffer() {
		// Returns the shared static array itself; only the first recordedLength samples belong to
		// the last pass, and a new pass overwrites them.
		return recordBuffer;
	}

	/**
	 * 停止当前扫描并释放资源
	 */
	public void stopAndRelease() {

		stop();
		try {
			// The 150 ms pause is longer than one 4410-sample read (100 ms at 44100 Hz), giving
			// the recorder thread time to see the flag before the AudioRecord is released; the
			// next start() creates a new one.
			Thread.sleep(150);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		releaseRecorder();

	}

	/**
	 * 将当前缓冲区的数据写成文件保存， 以便调试解码算法用
	 * 
	 * @param filename
	 *            - 保存数据的文件名称
	 */
	public void saveDebug(String filename) {
		log("Write --> " + filename);
		// Saves only the samples of the last pass, up to recordedLength.
		writeDebugFile(recordBuffer, recordedLength, filename);

	}

	@Override
	protected void finalize() {
		// Stops and releases the AudioRecord when the object is finalized.
		stopAndRelease();
	}

}
