package com.EvbeVan.PaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.magtek.mobile.android.scra.MagTekSCRA;
import com.norlalin.mobilereader.SwipeAudio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A card swiped on each reader a PGSwipeController can drive, as its listener receives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PGSwipeControllerTest {

    @Test
    public void ipsReaderDecodesSwipeIntoCard() throws Exception {
        byte[] packet = SwipePackets.ipsPacket();
        SwipeEvents events = swipeOnAudioReader(PGSwipeDevice.SwipeDevice.IPS, packet);

        PGEncryptedSwipedCard card = (PGEncryptedSwipedCard) events.card;
        assertEquals("411111******1111", card.getMaskedCardNumber());
        assertEquals(String.format("%-26s", "DOE/JOHN"), card.getCardholderName());
        assertEquals("1225", card.getExpirationDate());
        assertEquals("FFFF9876543210E00001", card.getKsn());
        assertEquals(SwipePackets.hex(packet, 48, 88), card.getTrack2());
        assertEquals(SwipePackets.hex(packet, 88, 128), card.getTrack1());
        assertEquals(Arrays.asList("connected", "activated", "ready", "unready SWIPE_DONE", "swiped"), events.calls);
    }

    @Test
    public void uniMagReaderDecodesSwipeIntoCard() throws Exception {
        byte[] packet = SwipePackets.unimagPacket();
        SwipeEvents events = swipeOnAudioReader(PGSwipeDevice.SwipeDevice.UNIMAG, packet);

        PGEncryptedSwipedCard card = (PGEncryptedSwipedCard) events.card;
        assertEquals("411111******1111", card.getMaskedCardNumber());
        assertEquals("JOHN DOE", card.getCardholderName());
        assertEquals("1225", card.getExpirationDate());
        assertEquals("629949012c0004e00002", card.getKsn());
        assertEquals(SwipePackets.hex(packet, 46, 94), card.getTrack1());
    }

    @Test
    public void enterpriseReaderDeliversSwipedCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SwipeEvents events = new SwipeEvents();
        PGSwipeController controller = new PGSwipeController(events, app, PGSwipeDevice.SwipeDevice.ENTERPRISE);
        SwipeAudio.plugIn(app);
        assertTrue(controller.getDevice().requestSwipe());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.getDevice().getIsReadyForSwipe());
        assertEquals(PGSwipeDevice.SwipeDevice.ENTERPRISE, controller.getDevice().getDeviceType());

        assertTrue(MagTekSCRA.swipeCard("%B411111******1111^DOE/JOHN^2512101000000000000?",
                "9f3c", "77a0", "", "9011400B21C1E9000027"));
        PGEncryptedSwipedCard card = (PGEncryptedSwipedCard) events.awaitCard();

        assertEquals("411111******1111", card.getMaskedCardNumber());
        assertEquals("DOE/JOHN", card.getCardholderName());
        assertEquals("1225", card.getExpirationDate());
        assertEquals("9011400B21C1E9000027", card.getKsn());
        assertEquals("9f3c", card.getTrack1());
        assertEquals(Arrays.asList("connected", "activated", "ready", "unready SWIPE_DONE", "swiped"), events.calls);
    }

    private static SwipeEvents swipeOnAudioReader(PGSwipeDevice.SwipeDevice type, byte[] packet) throws Exception {
        SwipeAudio audio = SwipeAudio.install();
        Application app = RuntimeEnvironment.getApplication();
        SwipeEvents events = new SwipeEvents();
        PGSwipeController controller = new PGSwipeController(events, app, type);
        SwipeAudio.plugIn(app);
        SwipeAudio.awaitRecordersIdle();
        assertTrue(controller.getDevice().requestSwipe());

        audio.swipe(SwipeAudio.signal(SwipeAudio.frame(packet)));
        events.awaitCard();
        return events;
    }
}
