package com.EvbeVan.PaymentGateway;

/**
 * A card typed in by the user (or scanned): number, expiry (MMYY) and CVV.
 * Encrypt it with {@link PGEncrypt} before it leaves the device.
 */
public class PGKeyedCard extends PGCard {

	private String ccNumber;
	private String expirationDate;

	/**
	 * @param ccNumber card number, digits only
	 * @param expirationDate expiry as MMYY
	 * @param cvv card verification value, or null
	 */
	public PGKeyedCard(String ccNumber, String expirationDate, String cvv) {
		this.ccNumber = ccNumber;
		this.expirationDate = expirationDate;
		setCVV(cvv);
	}

	/**
	 * getDirectPostString
	 * Returns the card as direct post data: ccnumber=...&ccexp=MMYY, then &cvv=... if asked for.
	 *
	 * @param sendCVV Send CVV if true, do not send if false
	 */
	@Override
	public String getDirectPostString(boolean sendCVV) {
		String retVal = "ccnumber=" + ccNumber + "&ccexp=" + expirationDate;
		String cvvString = super.getDirectPostString(sendCVV);
		if (cvvString != null) {
			retVal += "&" + cvvString;
		}
		return retVal;
	}
}
