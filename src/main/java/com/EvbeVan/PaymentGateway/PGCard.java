package com.EvbeVan.PaymentGateway;

/**
* Base class for representing a card.
 * <br/>
 * <em>Use {@link PGSwipedCard} or {@link PGEncryptedSwipedCard} to record a swiped card</em>
 */
public class PGCard {
	
	/* Card verification value from back of card */
	private String cvv;
	
    /**
     * setCVV
     * Sets credit card CVV code read from card by swiper or by user entry
     */
    public void setCVV(String aValue) {
        this.cvv = aValue;
    }

    /**
     * getCVV
     * Returns CVV code of the card
     *
     * @return Card verification value set for this credit card.
     */
    public String getCVV() {
        return cvv;
    }

	/**
	 * getDirectPostString
	 * Returns string in correct format for postdata to acceptor system
     * 
	 * @param sendCVV Send CVV if true, do not send if false
	 * @return null if no CVV is to be sent, otherwise string in correct format for direct PostData
	 */
    public String getDirectPostString(boolean sendCVV) {
        // The result stays null unless there is a CVV and the caller asked for it, so callers must
        // treat null as "append nothing".
        String retVal = null;
        if ((this.cvv != null) && (sendCVV)) {
        	retVal = "cvv=" + this.cvv;
        }
        return retVal;
    }
}
