package com.EvbeVan.PaymentGateway;

/**
 * Controller for the UniMag encrypting audio-jack reader: each swipe arrives as one MSR packet
 * ({@link PGUnimagPacket}) and is handed to the listener as a {@link PGEncryptedSwipedCard}.
 */
public class PGSwipeUniMag extends PGSwipeAudioReader {

	public PGSwipeUniMag() {
		deviceType = SwipeDevice.UNIMAG;
	}

	@Override
	protected PGEncryptedSwipedCard parsePacket(byte[] data) {
		PGUnimagPacket packet = new PGUnimagPacket();
		packet._MSRData = data;
		packet.parseCardData();
		return packet.card;
	}
}
