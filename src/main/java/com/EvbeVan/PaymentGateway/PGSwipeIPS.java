package com.EvbeVan.PaymentGateway;

/**
 * Controller for the IPS encrypting audio-jack reader: each swipe arrives as one 128-byte IPS
 * packet ({@link PGIpsPacket}) and is handed to the listener as a {@link PGEncryptedSwipedCard}.
 */
public class PGSwipeIPS extends PGSwipeAudioReader {

	private static final int PACKET_LENGTH = 128;

	public PGSwipeIPS() {
		deviceType = SwipeDevice.IPS;
	}

	@Override
	protected PGEncryptedSwipedCard parsePacket(byte[] data) {
		if (data.length < PACKET_LENGTH) {
			return null;
		}
		PGIpsPacket packet = new PGIpsPacket();
		packet.cardData = data;
		packet.parseCardData();
		return packet.card;
	}
}
