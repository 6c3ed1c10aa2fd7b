package com.EvbeVan.PaymentGateway;

/**
 * A card read by a swipe device: its track data, the masked card number, the cardholder name and
 * the expiry (MMYY). Values the device did not deliver stay null.
 */
public class PGSwipedCard extends PGCard {

	private String track1;
	private String track2;
	private String track3;
	private String maskedCardNumber;
	private String cardholderName;
	private String expirationDate;

	public void setTrack1(String aValue) {
		this.track1 = aValue;
	}

	public String getTrack1() {
		return track1;
	}

	public void setTrack2(String aValue) {
		this.track2 = aValue;
	}

	public String getTrack2() {
		return track2;
	}

	public void setTrack3(String aValue) {
		this.track3 = aValue;
	}

	public String getTrack3() {
		return track3;
	}

	/**
	 * Card number as the device reports it: first six and last four digits, '*' between.
	 */
	public void setMaskedCardNumber(String aValue) {
		this.maskedCardNumber = aValue;
	}

	public String getMaskedCardNumber() {
		return maskedCardNumber;
	}

	public void setCardholderName(String aValue) {
		this.cardholderName = aValue;
	}

	public String getCardholderName() {
		return cardholderName;
	}

	/**
	 * @param aValue expiry as MMYY
	 */
	public void setExpirationDate(String aValue) {
		this.expirationDate = aValue;
	}

	public String getExpirationDate() {
		return expirationDate;
	}
}
