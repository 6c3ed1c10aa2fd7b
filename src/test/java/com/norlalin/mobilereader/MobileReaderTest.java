package com.norlalin.mobilereader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlalin.mobilereader.MobileReader.ReaderStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A swipe recorded from the headset jack, decoded by the reader and read back by its client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileReaderTest {

    private static final byte[] TRACK = "%B4111111111111111^DOE/JOHN^2512101?".getBytes(StandardCharsets.US_ASCII);

    private SwipeAudio mAudio;
    private MobileReader mReader;
    private final BlockingQueue<ReaderStatus> mStatuses = new LinkedBlockingQueue<>();

    @Before
    public void openReader() throws Exception {
        mAudio = SwipeAudio.install();
        Application app = RuntimeEnvironment.getApplication();
        mReader = new MobileReader(app);
        mReader.setOnDataListener(mStatuses::add);
        SwipeAudio.plugIn(app);
        assertEquals(ReaderStatus.DEVICE_PLUGIN, mStatuses.poll());
        SwipeAudio.awaitRecordersIdle();
        assertTrue(mReader.open());
    }

    @Test
    public void swipeIsDecodedAndRead() throws Exception {
        mAudio.swipe(SwipeAudio.signal(SwipeAudio.frame(TRACK)));

        assertEquals(ReaderStatus.BEGIN_RECEIVE, next());
        assertEquals(ReaderStatus.END_RECEIVE, next());
        assertEquals(ReaderStatus.DECODE_OK, next());
        byte[] data = new byte[mReader.read(null)];
        assertEquals(TRACK.length, mReader.read(data));
        assertArrayEquals(TRACK, data);
    }

    @Test
    public void swipeWithBadChecksumIsReceiveError() throws Exception {
        byte[] frame = SwipeAudio.frame(TRACK);
        frame[frame.length - 1] ^= 0x5A;
        mAudio.swipe(SwipeAudio.signal(frame));

        assertEquals(ReaderStatus.BEGIN_RECEIVE, next());
        assertEquals(ReaderStatus.END_RECEIVE, next());
        assertEquals(ReaderStatus.RECEIVE_ERROR, next());
        assertEquals(0, mReader.read(null));
    }

    @Test
    public void noSwipeBeforeTimeoutClosesReader() throws Exception {
        mReader.setTimerout(300);

        assertEquals(ReaderStatus.TIMER_OUT, next());
        assertFalse(MobileReader.isOpened(mReader));
    }

    private ReaderStatus next() throws InterruptedException {
        ReaderStatus status = mStatuses.poll(10, TimeUnit.SECONDS);
        if (status == null) {
            throw new AssertionError("no status from the reader");
        }
        return status;
    }
}
