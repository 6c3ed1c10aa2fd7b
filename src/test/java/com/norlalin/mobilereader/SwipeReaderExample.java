package com.norlalin.mobilereader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.EvbeVan.PaymentGateway.PGEncryptedSwipedCard;
import com.EvbeVan.PaymentGateway.PGSwipeController;
import com.EvbeVan.PaymentGateway.PGSwipeDevice;
import com.EvbeVan.PaymentGateway.SwipeEvents;
import com.EvbeVan.PaymentGateway.SwipePackets;
import com.magtek.mobile.android.scra.MagTekSCRA;
import com.norlalin.mobilereader.MobileReader.ReaderStatus;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Example (not a test): a caller of the swipe reader library under Robolectric. It opens a
 * MobileReader, lets it record a synthesized swipe from the microphone and prints what it decoded;
 * then it swipes a card on each reader a PGSwipeController drives and prints the card.
 * <pre>
 * mvn -B -ntp -o test-compile exec:exec -Dexec.executable=java -Dexec.classpathScope=test \
 *   -Dexec.args="-XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Drobolectric.usePreinstrumentedJars=false -classpath %classpath com.norlalin.mobilereader.SwipeReaderExample"
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeReaderExample {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(SwipeReaderExample.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // the reader's recorder threads never end
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void swipe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SwipeAudio audio = SwipeAudio.install();

        MobileReader reader = new MobileReader(app);
        BlockingQueue<ReaderStatus> statuses = new LinkedBlockingQueue<>();
        reader.setOnDataListener(status -> {
            System.out.println("MobileReader: " + status);
            statuses.add(status);
        });
        SwipeAudio.plugIn(app);
        SwipeAudio.awaitRecordersIdle();
        System.out.println("MobileReader " + reader.getVersion() + " open: " + reader.open());
        audio.swipe(SwipeAudio.signal(SwipeAudio.frame(SwipePackets.MASKED_TRACK1.getBytes(StandardCharsets.US_ASCII))));
        ReaderStatus status;
        do {
            status = statuses.poll(15, TimeUnit.SECONDS);
        } while (status != null && status != ReaderStatus.DECODE_OK && status != ReaderStatus.RECEIVE_ERROR);
        byte[] data = new byte[reader.read(null)];
        reader.read(data);
        System.out.println("MobileReader read " + data.length + " bytes: " + new String(data, StandardCharsets.US_ASCII));
        reader.close();
        reader.setOnDataListener(null);

        for (PGSwipeDevice.SwipeDevice type : PGSwipeDevice.SwipeDevice.values()) {
            SwipeEvents events = new SwipeEvents();
            PGSwipeController controller = new PGSwipeController(events, app, type);
            SwipeAudio.plugIn(app);
            SwipeAudio.awaitRecordersIdle();
            controller.getDevice().requestSwipe();
            shadowOf(Looper.getMainLooper()).idle();
            switch (type) {
                case IPS:
                    audio.swipe(SwipeAudio.signal(SwipeAudio.frame(SwipePackets.ipsPacket())));
                    break;
                case UNIMAG:
                    audio.swipe(SwipeAudio.signal(SwipeAudio.frame(SwipePackets.unimagPacket())));
                    break;
                case ENTERPRISE:
                    MagTekSCRA.swipeCard("%B411111******1111^DOE/JOHN^2512101000000000000?",
                            "9f3c0a", "77a0b1", "", "9011400B21C1E9000027");
                    break;
            }
            PGEncryptedSwipedCard card = (PGEncryptedSwipedCard) events.awaitCard();
            System.out.println(type + " reader " + events.calls + ":");
            System.out.println("  card " + card.getMaskedCardNumber() + ", name \"" + card.getCardholderName()
                    + "\", expires " + card.getExpirationDate() + ", KSN " + card.getKsn());
            System.out.println("  track 1 " + card.getTrack1());
            System.out.println("  track 2 " + card.getTrack2());
            controller.getDevice().stopSwipeController();
        }
    }
}
