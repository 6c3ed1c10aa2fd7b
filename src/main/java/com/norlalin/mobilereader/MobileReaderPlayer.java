/*
 * Produces audio output through the music stream: play() loops a one-second square-wave carrier,
 * and send() encodes a byte packet as 8-bit stereo PCM and plays it once. Both paths set the music
 * stream volume before starting an AudioTrack. stop() releases the track, unregisters the
 * noisy-audio receiver and returns the volume to the level read in the constructor. send() calls
 * stop() itself, so a packet replaces a running carrier, and afterwards the player stays in the
 * playing state, so play() has no effect until stop(). Audio-becoming-noisy broadcasts received
 * while the carrier plays are passed to the listener set with setAudioStreamListener.
 */
package com.norlalin.mobilereader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

public class MobileReaderPlayer {
	/**
	 * Registered by play() and unregistered by stop(); each broadcast with the becoming-noisy
	 * action (sent when audio output is about to leave the headphones) calls the listener once,
	 * and nothing happens while no listener is set.
	 */
	class NoisyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
				log("ACTION_AUDIO_BECOMING_NOISY++++++++++++++");
				if (null != audioStreamListener) {
					audioStreamListener.onReceiver();
				}
			}
		}
	}

	public interface onNoisyAudioStreamListener {
		void onReceiver();
	}

	/**
	 * Marker bytes that send() places around the length and data; both are also fed into the CRC.
	 */
	public static final byte PACKET_START = 2;
	public static final byte PACKET_END = 3;
	/**
	 * Logging state is static, so setDebugOn affects every instance.
	 */
	private static String logTag = new String();
	private static boolean debugEnabled = false;
	/**
	 * One-second carrier built in the constructor: 88200 bytes, that is 44100 stereo 8-bit frames
	 * at 44100 Hz.
	 */
	private byte[] audioBuffer = null;
	private AudioTrack audioTrack = null;
	private boolean playing = false;
	private AudioManager audioManager;
	private Context context;
	private int maxVolume = 0;
	/**
	 * Read once in readDeviceInfo; restoreVolume returns to this value, not to the level before
	 * each play() or send().
	 */
	private int previousVolume = 0;
	private onNoisyAudioStreamListener audioStreamListener = null;
	private NoisyReceiver noisyReceiver = null;
	/**
	 * Nothing shown changes this field, so it always matches the STREAM_MUSIC used for the tracks.
	 */
	private int streamType = AudioManager.STREAM_MUSIC;
	private String mobileModel = new String();
	private String systemVersion = new String();
	private String manufacturer = new String();

	/**
	 * MSB-first CRC-8 step with polynomial 0x07: the byte is XORed into the register, then for
	 * each of 8 bits the register shifts left and is XORed with 0x07 if the bit shifted out was
	 * set. Example: crc 0 and bt 0x02 give 0x0E.
	 */
	private static byte crc8Update(byte bt, byte crc) {
		byte i;
		crc ^= bt;
		for (i = 0; i < 8; i++) {
			// crc is a signed byte, but masking the sign-extended int with 0x80 still isolates bit
			// 7, so negative values test correctly.
			if ((crc & 0x80) > 0) {
				crc = (byte) ((crc << 1) ^ 0x07);
			} else {
				crc = (byte) (crc << 1);
			}
		}
		return crc;
	}

	/**
	 * Feeds buf[start] through buf[start + length - 1] into crc in order; length 0 returns crc
	 * unchanged.
	 */
	private static byte crc8Range(byte[] buf, int start, int length, byte crc) {
		int index;
		for (index = start; index < (start + length); index++) {
			crc = crc8Update(buf[index], crc);
		}
		return crc;
	}

	/**
	 * 写入一个Bit的采样数据到buffer, 起始偏移地址为index
	 * 
	 * @param buffer
	 *            - 要写入的缓冲区
	 * @param index
	 *            - 缓冲区写入的起始偏移地址
	 * @param bitValue
	 *            - 要写入的Bit值
	 * @return - 写入缓冲区的数据长度
	 */
	private int writeBitSamples(byte[] buffer, int index, int bitValue) {
		// Each half is 10 bytes, which is 5 stereo frames, so one bit lasts 10 frames (about 0.23
		// ms at 44100 Hz) and always takes 20 bytes.
		int sampleLength = 10;
		int hSample = 0; // 高音采样数据
		int lSample = 0; // 低音采样数据
		// (byte) -1 is 0xFF, the top of the 8-bit PCM range, and 0 is the bottom: a 1 bit is high
		// then low, a 0 bit low then high. Any positive bitValue counts as 1, so writeByteSamples
		// can pass byteValue & 0x80 directly.
		if (bitValue > 0) {
			hSample = -1;
			lSample = 0;
		} else {
			hSample = 0;
			lSample = -1;
		}

		for (int i = 0; i < sampleLength; i++) {
			buffer[i + index] = (byte) hSample;
		}
		index += sampleLength;
		for (int j = 0; j < sampleLength; j++) {
			buffer[j + index] = (byte) lSample;
		}
		return sampleLength * 2;
	}

	/**
	 * 写入一个Byte的采样数据到buffer, 起始偏移地址为index, 高位在前
	 * 
	 * @return - 写入缓冲区的数据长度
	 */
	private int writeByteSamples(byte[] buffer, int index, int byteValue) {
		int length = 0;
		// Masking undoes sign extension of negative bytes, e.g. data byte 0x80 arrives as -128 and
		// becomes 128; each byte then takes 8 * 20 = 160 buffer bytes.
		byteValue &= 0xff;
		for (int i = 0; i < 8; i++) {
			length += writeBitSamples(buffer, index + length, byteValue & 0x80);
			byteValue <<= 1;
		}
		return length;
	}

	/**
	 * Unmutes the music stream and sets it to maxVolume only when the current level is lower;
	 * play() uses this, while send() uses applyVolume.
	 */
	private void raiseVolume() {
		log("Curent Volume: " + audioManager.getStreamVolume(streamType));
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		if (audioManager.getStreamVolume(streamType) < maxVolume) {
			log("Set Volume To Max===============> " + maxVolume);
			audioManager.setStreamVolume(streamType, maxVolume,
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}

		log("Max Volume: " + maxVolume);
		log("Curent Volume: " + audioManager.getStreamVolume(streamType));
	}

	private void readDeviceInfo(Context context) {
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		maxVolume = audioManager.getStreamMaxVolume(streamType);
		previousVolume = audioManager.getStreamVolume(streamType);
		systemVersion = Build.VERSION.RELEASE;
		mobileModel = Build.MODEL;
		manufacturer = Build.MANUFACTURER;
		log("System:" + systemVersion);
		log("Mobile Model:" + mobileModel);
		log("Mobile Manufacturer:" + manufacturer);
		log("+++++++++maxVolume:" + maxVolume);
		log("+++++++++preVolume:" + previousVolume);
		// For this manufacturer maxVolume is one step below the stream maximum, which then applies
		// to both raiseVolume and applyVolume.
		if (manufacturer.equalsIgnoreCase("motorola")) {
			log("matches motorola ......");
			--maxVolume;
		}
	}

	/**
	 * Unlike raiseVolume, always sets the level, even downwards, and uses 3 steps less on one
	 * model. Example: maxVolume 15 sends 15, or 12 on that model.
	 */
	private void applyVolume() {
		int sendVolume = maxVolume;
		if (manufacturer.equalsIgnoreCase("samsung")
				&& mobileModel.equalsIgnoreCase("GT-I9103")) {
			sendVolume -= 3;
		}
		log("Send Volume:" + sendVolume);
		audioManager.setStreamVolume(streamType, sendVolume,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	private void restoreVolume() {
		// Skips the call when the level already equals previousVolume.
		if (audioManager.getStreamVolume(streamType) != previousVolume) {
			audioManager.setStreamVolume(streamType, previousVolume,
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
		log("Max Volume: " + maxVolume);
		log("Curent Volume: " + audioManager.getStreamVolume(streamType));
	}

	private void registerNoisyReceiver() {
		// Makes repeated registration a no-op; unregisterNoisyReceiver clears the field so the
		// next play() can register again.
		if (null == noisyReceiver) {
			noisyReceiver = new NoisyReceiver();
			IntentFilter intentFilter = new IntentFilter(
					AudioManager.ACTION_AUDIO_BECOMING_NOISY);
			context.registerReceiver(noisyReceiver, intentFilter);
		}
	}

	private void unregisterNoisyReceiver() {
		if (null != noisyReceiver) {
			context.unregisterReceiver(noisyReceiver);
			noisyReceiver = null;
		}
	}

	public MobileReaderPlayer(Context context) {
		// Runs before this.context is set, so it works from the parameter.
		readDeviceInfo(context);
		this.context = context;
		audioBuffer = new byte[44100 * 2];
		// Frame i is full scale on both channels when round(i / 4.41) is odd and zero otherwise,
		// so one cycle spans about 8.82 frames, roughly 5000 cycles per second. Example: frames 0
		// to 2 are 0 and frames 3 to 6 are 0xFF.
		for (int i = 0; i < 44100; i++) {
			double t = i / 4.41;
			if (Math.round(t) % 2 == 0) {
				audioBuffer[i * 2] = 0;
				audioBuffer[i * 2 + 1] = 0;
			} else {
				audioBuffer[i * 2] = (byte) 0xff;
				audioBuffer[i * 2 + 1] = (byte) 0xff;
			}
		}
	}

	static public void log(String msg) {
		if (debugEnabled) {
			Log.d(logTag, new StringBuilder(String.valueOf(msg)).append('\n').toString());
		}
	}

	/**
	 * When enabling, an empty tag falls back to a default tag; tag must be non-null when on is
	 * true because its length is read.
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
	 * Logs the audio state, then forces normal audio and ringer mode, turns the speakerphone off
	 * and sets the wired-headset flag on; the music stream is unmuted only when the microphone
	 * reports muted.
	 */
	public void clearMute() {
		log("AudioRingerMode:" + audioManager.getRingerMode());
		log("AudioMode:" + audioManager.getMode());
		log("AudioMicrophoneMute:" + audioManager.isMicrophoneMute());
		log("AudioRoutingMode:" + audioManager.getRouting(audioManager.getMode()));
		log("AudioVibrate:"
				+ audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
		log("AudioVibrate:"
				+ audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
		log("AudioVibrate:" + audioManager.getVibrateSetting(0));
		log("AudioVibrate:" + audioManager.getVibrateSetting(1));
		log("AudioVibrate:" + audioManager.getVibrateSetting(2));
		log("Curent Volume: " + audioManager.getStreamVolume(streamType));
		log("Max Volume:" + audioManager.getStreamMaxVolume(streamType));
		if (audioManager.isMicrophoneMute()) {
			log("clearMute  ++++++++++++++++++++++");
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}

		if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
			log("AudioMode  ++++++++++++++++++++++ :" + audioManager.getMode());
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
		if (AudioManager.RINGER_MODE_NORMAL != audioManager.getRingerMode()) {
			log("Set To  RINGER_MODE_NORMAL++++++++");
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
		if (audioManager.isSpeakerphoneOn()) {
			log("isSpeakerphoneOn  ++++++++++++++++++++++ true");
			audioManager.setSpeakerphoneOn(false);
		}
		if (!audioManager.isWiredHeadsetOn()) {
			audioManager.setWiredHeadsetOn(true);
		}
	}

	/**
	 * 开始循环播放方波并监听音频输出改变
	 */
	public void play() {
		// playing is set before the track is built so that the failure path can clear it again.
		if (playing) {
			return;
		} else {
			playing = true;
		}
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		registerNoisyReceiver();

		try {
			raiseVolume();

			// The loop end is audioBuffer.length / 2 because loop points count frames and each
			// stereo 8-bit frame is 2 bytes; -1 repeats until stop().
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
					AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_8BIT, audioBuffer.length,
					AudioTrack.MODE_STATIC);
			audioTrack.write(audioBuffer, 0, audioBuffer.length);
			audioTrack.setLoopPoints(0, audioBuffer.length / 2, -1);
			audioTrack.play();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			playing = false;
		}
	}

	/**
	 * 调制并发送指定长度的数据
	 * 
	 * @param data
	 *            - 指令数据
	 * @param size
	 *            - 要发送的指令长度
	 * @param preambleBytes
	 *            - 数据前的预备低电平字节数
	 * @return - 总是返回true
	 */
	public boolean send(byte[] data, int size, int preambleBytes) {
		// Packet samples go into their own buffer so the carrier used by play() stays intact.
		byte[] audioBuffer = new byte[this.audioBuffer.length];
		// 数据前的预备低电平
		int mDataLength = 0;
		// Layout: preambleBytes zero bytes, a 1 start bit, PACKET_START, size, the data,
		// PACKET_END, the CRC, a 0 stop bit and 50 zero bytes. It must fit in 88200 bytes:
		// preambleBytes 10 and size 5 take 1600 + 20 + 160 * 9 + 20 + 50 = 3130 bytes.
		for (int i = 0; i < preambleBytes; ++i) {
			mDataLength += writeByteSamples(audioBuffer, mDataLength, 0);
		}
		// 开始位
		mDataLength += writeBitSamples(audioBuffer, mDataLength, 1);
		// 指令起始包头
		mDataLength += writeByteSamples(audioBuffer, mDataLength, PACKET_START);
		// The CRC starts at 0 and covers PACKET_START, the size byte, the data and PACKET_END in
		// that order; the CRC byte is sent after PACKET_END.
		int crc = 0x00;
		crc = crc8Update(PACKET_START, (byte) crc);
		// 数据长度
		mDataLength += writeByteSamples(audioBuffer, mDataLength, size);
		crc = crc8Update((byte) size, (byte) crc);
		for (int i = 0; i < 0 + size; ++i) {
			mDataLength += writeByteSamples(audioBuffer, mDataLength, data[i]);
		}
		crc = crc8Range(data, 0, size, (byte) crc);

		mDataLength += writeByteSamples(audioBuffer, mDataLength, PACKET_END);
		// 数据校验参数
		crc = crc8Update(PACKET_END, (byte) crc);
		mDataLength += writeByteSamples(audioBuffer, mDataLength, (byte) crc);

		// 停止位
		mDataLength += writeBitSamples(audioBuffer, mDataLength, 0);
		// 数据末尾的50个字节的低电平
		for (int i = 0; i < 50; ++i) {
			audioBuffer[mDataLength + i] = 0;
		}
		mDataLength += 50;
		// Releases any carrier or earlier packet track and restores previousVolume before the new
		// track is made; it also clears playing, which is set again below.
		stop();

		// playing stays true after the packet ends, so play() does nothing until stop(); no noisy
		// receiver is registered on this path.
		playing = true;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int minBufSize = AudioTrack.getMinBufferSize(44100,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);
		log("++++++++mBuffer.length+++++ -> " + audioBuffer.length);
		log("+++++++bufOffset++++++--> " + mDataLength);
		log("++++++minBufSize --> " + minBufSize);
		int mFrameSize = 44100 * 2;
		log("++++++mFrameSize --> " + mFrameSize);

		if (minBufSize < mDataLength) {
			// Rounds the length up to the next multiple of minBufSize. With minBufSize 4000 and
			// 9000 bytes it gives 12000; the result is held to mFrameSize, the size of the track
			// and buffer below.
			mDataLength = Math.min(mFrameSize, minBufSize * (int) (mDataLength / minBufSize + 1));
		}

		try {
			applyVolume();
			// The track is always mFrameSize bytes; only the first mDataLength bytes are written.
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
					AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_8BIT, mFrameSize,
					AudioTrack.MODE_STATIC);
			log("Write  byte == "
					+ audioTrack.write(audioBuffer, 0, mDataLength));
			log("setLoopPoints ret ====> "
					+ audioTrack.setLoopPoints(0, mDataLength, 0));
			audioTrack.play();

			log("Play volume:" + audioManager.getStreamVolume(streamType));
		} catch (IllegalStateException e) {
			log("audioManager Error!!!");
			e.printStackTrace();
			playing = false;
		}

		return true;

	}

	public void setAudioStreamListener(onNoisyAudioStreamListener listener) {
		audioStreamListener = listener;
	}

	/**
	 * Does nothing when not playing; otherwise the receiver is unregistered and the track flushed,
	 * stopped and released before the volume is restored.
	 */
	public void stop() {
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (playing) {
			unregisterNoisyReceiver();
			playing = false;
			audioTrack.flush();
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
			restoreVolume();
		}
	}

}
