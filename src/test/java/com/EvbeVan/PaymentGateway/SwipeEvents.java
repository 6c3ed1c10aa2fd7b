package com.EvbeVan.PaymentGateway;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipe listener for tests and the example: notes each call, keeps the last card, and waits for
 * a card while running the main looper (where the devices call their listener).
 */
public final class SwipeEvents implements PGSwipeController.SwipeListener {

    public final List<String> calls = new ArrayList<>();
    public PGSwipedCard card;

    /** Runs the main looper until a card arrives. */
    public PGSwipedCard awaitCard() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (card == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (card == null) {
            throw new AssertionError("no card swiped; listener calls: " + calls);
        }
        return card;
    }

    @Override
    public void onSwipedCard(PGSwipedCard swiped, PGSwipeDevice device) {
        calls.add("swiped");
        card = swiped;
    }

    @Override
    public void onDeviceConnected(PGSwipeDevice device) {
        calls.add("connected");
    }

    @Override
    public void onDeviceDisconnected(PGSwipeDevice device) {
        calls.add("disconnected");
    }

    @Override
    public void onDeviceDeactivated(PGSwipeDevice device) {
        calls.add("deactivated");
    }

    @Override
    public void onDeviceActivationFinished(PGSwipeDevice device) {
        calls.add("activated");
    }

    @Override
    public void onDeviceReadyForSwipe(PGSwipeDevice device) {
        calls.add("ready");
    }

    @Override
    public void onDeviceUnreadyForSwipe(PGSwipeDevice device, PGSwipeDevice.ReasonUnreadyForSwipe reason) {
        calls.add("unready " + reason);
    }
}
