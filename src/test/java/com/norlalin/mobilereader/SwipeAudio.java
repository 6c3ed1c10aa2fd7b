package com.norlalin.mobilereader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The microphone side of a swipe, for tests and the example under Robolectric: an AudioRecord
 * source ({@link ShadowAudioRecord#setSource}) that plays silence, and plays a swipe's signal once
 * {@link #swipe} queues it. The signal is what the reader sends: 44.1 kHz mono, Manchester at 22
 * samples a bit (a 2 kHz preamble of zero bits, a start bit 1, then the frame 02 LEN payload 03
 * CRC-8, most significant bit first), with silence before and after.
 */
public final class SwipeAudio implements ShadowAudioRecord.AudioRecordSource {

    private static final int HALF_BIT = 11;
    private static final short AMPLITUDE = 10000;
    /** Real time per read: the recorder's status hand-over needs the blocks paced. */
    private static final long PACE_MS = 20;

    private final ConcurrentLinkedQueue<short[]> mQueued = new ConcurrentLinkedQueue<>();
    private short[] mPlaying;
    private int mPosition;

    /** Installs a new source as the microphone of every AudioRecord. */
    public static SwipeAudio install() {
        SwipeAudio audio = new SwipeAudio();
        ShadowAudioRecord.setSource(audio);
        return audio;
    }

    /** Queues a swipe: its signal follows the silence at the next read. */
    public void swipe(short[] signal) {
        mQueued.add(signal);
    }

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        try {
            Thread.sleep(PACE_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            for (int i = 0; i < sizeInShorts; i++) {
                if (mPlaying == null || mPosition >= mPlaying.length) {
                    mPlaying = mQueued.poll();
                    mPosition = 0;
                }
                audioData[offsetInShorts + i] = mPlaying == null ? 0 : mPlaying[mPosition++];
            }
        }
        return sizeInShorts;
    }

    /** The frame the reader sends for a payload: 02 LEN payload 03 CRC-8 (poly 0x07, over 02..03). */
    public static byte[] frame(byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x02);
        out.write(payload.length);
        out.write(payload, 0, payload.length);
        out.write(0x03);
        byte[] body = out.toByteArray();
        int crc = 0;
        for (byte b : body) {
            crc ^= b & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        out.write(crc);
        return out.toByteArray();
    }

    /** The audio of a swipe carrying these frame bytes. */
    public static short[] signal(byte[] frame) {
        int bits = 40 + 1 + frame.length * 8;
        short[] samples = new short[2000 + bits * 2 * HALF_BIT + 6000];
        int at = 2000;
        for (int i = 0; i < 40; i++) {
            at = bit(samples, at, 0);
        }
        at = bit(samples, at, 1);
        for (byte b : frame) {
            for (int k = 7; k >= 0; k--) {
                at = bit(samples, at, (b >> k) & 1);
            }
        }
        return samples;
    }

    // bit 0: high then low, bit 1: low then high
    private static int bit(short[] samples, int at, int value) {
        short first = value == 0 ? AMPLITUDE : (short) -AMPLITUDE;
        for (int i = 0; i < HALF_BIT; i++) {
            samples[at++] = first;
        }
        for (int i = 0; i < HALF_BIT; i++) {
            samples[at++] = (short) -first;
        }
        return at;
    }

    /** Plugs the reader into the headset jack (HEADSET_PLUG with a microphone) and delivers it. */
    public static void plugIn(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until every recorder thread waits for its start, so that a start is not lost (the
     * recorder's start is a bare notify).
     */
    public static void awaitRecordersIdle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            boolean idle = true;
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                if (isRecorderThread(e.getValue()) && e.getKey().getState() != Thread.State.WAITING) {
                    idle = false;
                }
            }
            if (idle) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("recorder threads did not get ready");
    }

    private static boolean isRecorderThread(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().startsWith(MobileReaderRecorder.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
