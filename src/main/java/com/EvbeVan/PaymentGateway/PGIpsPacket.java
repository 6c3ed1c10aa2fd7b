/*
 * Decodes the fixed-layout card block of an IPS reader packet into a PGEncryptedSwipedCard.
 * parseCardData reads the bytes already placed in cardData, converts packed nibbles to hex text,
 * and stores the built card in the card field. cardData must be set first and hold at least 128
 * bytes, or the reads at fixed offsets throw ArrayIndexOutOfBoundsException.
 */
package com.EvbeVan.PaymentGateway;

public class PGIpsPacket {

    /**
     * Null until parseCardData runs; each call replaces it with a new card.
     */
    protected PGEncryptedSwipedCard card;
    /**
     * Raw packet bytes, read at fixed offsets from index 1 through 127.
     */
    protected byte[] cardData;

    /**
     * Parse cardData in IPS packet.
     * Sets fields in card
     */
    protected void parseCardData() {

        String firmwareF = new String();
        String first6Pan = new String();
        String last4Pan = new String();
        String expCard = new String();
        String nameOnCard = new String();
        String KSN = new String();

        String exp1 = new String();
        String exp2 = new String();
        String stars = new String();

        int length = 0;
        int i = 0;
        int cCode = 0;
        int nibble;

        String dataField = new String();

        String ksn = "";
        String trk1 = "";
        String trk2 = "";
        String trk3 = "";

        // Fields are read at fixed offsets; packed nibbles are converted to hex characters
        i = 1;
        firmwareF += (char) (cardData[i++] - 0x00 + 0x30);
        firmwareF += ".";
        firmwareF += (char) (cardData[i++] - 0x00 + 0x30);

        cCode = cardData[i++];
        // Byte 4 holds the PAN length, used only to size the mask: 16 gives 16 - 10 = 6 asterisks,
        // and values up to 10 give none.
        length = cardData[i++];
        i++;

        for (i = 0; i < (length - 10); i++) {
            stars += "*";
        }
        i++;

        for (i = 0; i < 6; i++) {
            // Two hex digits per byte, high nibble first: a byte of 0x4B at index 5 gives "4B",
            // and nibbles above 9 become uppercase 'A' to 'F'.
            nibble = (cardData[5 + (i >> 1)] & 0xFF);
            if (i % 2 == 0) {
                nibble = nibble >> 4;
            } else {
                nibble = nibble & 0x0F;
            }

            if (nibble > 9) {
                nibble = (nibble - 0x0A + 0x41);
            } else {
                nibble = nibble + 0x30;
            }
            first6Pan += (char) nibble;
        }
        i += 3;

        for (i = 0; i < 4; i++) {
            nibble = (cardData[8 + (i >> 1)] & 0xFF);
            if (i % 2 == 0) {
                nibble = nibble >> 4;
            } else {
                nibble = nibble & 0x0F;
            }
            if (nibble > 9) {
                nibble = (nibble - 0x0A + 0x41);
            } else {
                nibble = nibble + 0x30;
            }
            last4Pan += (char) nibble;
        }
        i += 2;

        for (i = 0; i < 4; i++) {

            nibble = (cardData[10 + (i >> 1)] & 0xFF);
            if (i % 2 == 0) {
                nibble = nibble >> 4;
            } else {
                nibble = nibble & 0x0F;
            }
            if (nibble > 9) {
                nibble = (nibble - 0x0A + 0x41);
            } else {
                nibble = nibble + 0x30;
            }
            expCard += (char) nibble;
        }
        // Swaps the two digit pairs read from bytes 10 and 11, so "2512" becomes "1225".
        exp1 = expCard.substring(2);
        exp2 = expCard.substring(0, 2);
        expCard = exp1 + exp2;

        i += 2;

        // Bytes 12 to 37 are cast straight to chars, so any padding stays in the name.
        for (i = 0; i < 26; i++) {
            nameOnCard += (char) cardData[12 + i];
        }

        i += 26;

        // Bytes 38 to 47 give a 20-character uppercase KSN.
        for (i = 0; i < 20; i++) {
            nibble = cardData[38 + (i >> 1)] & 0xFF;
            if (i % 2 == 0) {
                nibble = nibble >>> 4;
            } else {
                nibble = nibble & 0x0F;
            }
            if (nibble > 9) {
                nibble = (nibble - 0x0A + 0x41);
            } else {
                nibble = nibble + 0x30;
            }
            KSN += (char) nibble;
        }
        i += 10;

        // Bytes 48 to 127 become 160 lowercase hex digits, with a newline before digits 32, 64, 96
        // and 128, so dataField is 164 characters long.
        for (i = 0; i < 160; i++) {
            if ((i != 0) && (i % 32 == 0)) {
                dataField += "\n";
            }
            nibble = cardData[48 + (i >> 1)] & 0xFF;
            if (i % 2 == 0) {
                nibble = nibble >> 4;
            } else {
                nibble = nibble & 0x0F;
            }
            if (nibble > 9) {
                nibble = (nibble - 0x0A + 0x61);
            } else {
                nibble = nibble + 0x30;
            }
            dataField += (char) nibble;
        }

        int len = dataField.length();
        ksn = KSN;
        // A cut at 82 characters spans 80 digits plus two newlines, so trk1 gets bytes 88 to 127
        // and trk2 gets bytes 48 to 87, each 80 digits once the newlines are removed.
        trk1 = dataField.substring(len - 82).replaceAll("\n", "");
        trk2 = dataField.substring(0, len - 82).replaceAll("\n", "");
        trk3 = "";

        card = new PGEncryptedSwipedCard(trk1, trk2, trk3, ksn, "");
        
        card.setExpirationDate(expCard);
        // The masked number keeps the first six and last four digits, with asterisks between them.
        card.setMaskedCardNumber(first6Pan + stars + last4Pan);
        card.setCardholderName(nameOnCard);

    }
}
