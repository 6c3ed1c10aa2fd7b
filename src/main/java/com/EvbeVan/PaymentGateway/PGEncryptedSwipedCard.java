package com.EvbeVan.PaymentGateway;

/**
 * A card swiped on a reader that encrypts on the device: the tracks hold the encrypted track data
 * as hex, and the key serial number (KSN) tells the gateway which device key to decrypt them with.
 * Nothing is decrypted on the phone.
 */
public class PGEncryptedSwipedCard extends PGSwipedCard {

	private String ksn;
	private String serialNumber;

	public PGEncryptedSwipedCard() {
	}

	/**
	 * @param serialNumber the reader's serial number, or "" when the packet carries none
	 */
	public PGEncryptedSwipedCard(String track1, String track2, String track3, String ksn, String serialNumber) {
		setTrack1(track1);
		setTrack2(track2);
		setTrack3(track3);
		this.ksn = ksn;
		this.serialNumber = serialNumber;
	}

	public void setKsn(String aValue) {
		this.ksn = aValue;
	}

	public String getKsn() {
		return ksn;
	}

	public String getSerialNumber() {
		return serialNumber;
	}
}
