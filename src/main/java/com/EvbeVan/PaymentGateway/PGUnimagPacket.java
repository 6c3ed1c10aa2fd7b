/*
 * Turns one raw reader packet held in _MSRData into a PGEncryptedSwipedCard held in card.
 * parseCardData reads flag bytes from a fixed header and passes each one to padBin, which returns
 * eight one-character bit strings. Those strings go to one of three update methods that set the
 * private presence flags. It then walks the variable-length sections in a fixed order, using the
 * flags and header lengths to move a running offset, and fills the card with the masked number,
 * encrypted tracks and key serial number. Callers assign _MSRData before calling parseCardData and
 * read card afterwards.
 */
package com.EvbeVan.PaymentGateway;

/**
 * This is wrapper class for Unimag Card Reader
 */

public class PGUnimagPacket {
    /**
     * Raw packet bytes; parseCardData only reads them, so they must be assigned before that call.
     */
    protected byte[] _MSRData;
    protected String _strMSRData;
    /**
     * Result of parseCardData, created anew on each call and left null when parsing throws or
     * neither a masked track 1 nor an encrypted track 1 with a key serial number of ten or more
     * characters is found.
     */
    protected PGEncryptedSwipedCard card; // card
    /**
     * Each encrypted track section takes its track length rounded up to a multiple of this many
     * bytes.
     */
    private int blocksize = 16;

    // MSR status 
    private boolean bolT1DecodedPresent = false; // Track 1 Decoded
    private boolean bolT2DecodedPresent = false; // Track 2 Decoded
    private boolean bolT3DecodedPresent = false; // Track 3 Decoded
    private boolean bolT1SamplingPresent = false; // Track 1 sampling
    private boolean bolT2SamplingPresent = false; // Track 2 sampling
    private boolean bolT3SamplingPresent = false; // Track 3 sampling

    // Masked information
    private boolean bolT1MaskPresent = false; // Track 1 Mask Present
    private boolean bolT2MaskPresent = false; // Track 2 Mask Present
    private boolean bolT3MaskPresent = false; // Track 3 Mask Present
    private boolean bolSerialAvail = false; // Serial Number Available

    // Encrypted information
    private boolean bolT1EncPresent = false; // Track 1 Encrypted Data
    private boolean bolT2EncPresent = false; // Track 2 Encrypted Data
    private boolean bolT3EncPresent = false; // Track 3 Encrypted Data
    private boolean bolT1HashPresent = false; // Track 1 Hash Key
    private boolean bolT2HashPresent = false; // Track 2 Hash Key
    private boolean bolT3HashPresent = false; // Track 3 Hash Key
    private boolean bolSessionIDPresent = false; // Session ID
    private boolean bolKSNPresent = false; // Key Serial Number
    
    /** Reader Settings */
    public boolean bolReaderInitialized = false;
    
    /**
     * Decodes _MSRData into card. Bytes 4 to 9 form a fixed header: 4 holds the track status bits,
     * 5 to 7 the track 1 to 3 lengths, 8 the masked-data flags and 9 the encrypted-data flags. Any
     * exception is caught and printed, and card is then set to null.
     */
    protected void parseCardData(){
        try{
            int i;
            // A fresh card is made on every call, so nothing carries over from an earlier packet;
            // the private flags are likewise all reassigned by the three update calls below.
            card = new PGEncryptedSwipedCard();

            StringBuffer hexString = new StringBuffer();
            for(i = 0; i < _MSRData.length; i++) {
                String fix = Integer.toHexString(_MSRData[i] & 0x000000ff);
                if (fix.length() == 1) {
                    fix = "0" + fix;
                }
                hexString.append(fix + " ");
            }

            // Masking with 0xff turns the signed byte into 0 to 255, so toBinaryString gives at
            // most eight digits; e.g. 0x05 gives 101, padded to 00000101, which sets the track 1
            // and track 3 decoded flags.
            String binT13Status = Integer.toBinaryString(_MSRData[4] & 0x000000ff);
            String[] strT13StatusArr = padBin(binT13Status);

            updateT13Status(strT13StatusArr);

            // Get track lengths
            Integer intT1Length = Integer.parseInt(Integer.toString(_MSRData[5]));
            // Each length is the byte's signed value, so 0x25 gives 37, while a byte of 0x80 or
            // above gives a negative length.
            Integer intT2Length = Integer.parseInt(Integer.toString(_MSRData[6]));
            Integer intT3Length = Integer.parseInt(Integer.toString(_MSRData[7]));

            String binMaskDataSentStatus = Integer.toBinaryString(_MSRData[8] & 0x000000FF);
            String[] strMaskDataSentStatusArr = padBin(binMaskDataSentStatus);

            updateMaskDataSentStatus(strMaskDataSentStatusArr);
   
            String binEncDataSentStatus = Integer.toBinaryString(_MSRData[9] & 0x000000FF);
            String[] strEncDataSentStatus = padBin(binEncDataSentStatus);

            updateEncDataSentStatus(strEncDataSentStatus);

            // Only packets longer than 30 bytes have their variable sections read; shorter ones
            // reach the checks below with nothing read from them.
            if(_MSRData.length > 30){
                // Sections follow the ten header bytes in a fixed order: masked tracks 1 to 3,
                // encrypted tracks 1 to 3, then hashes 1 to 3, and each one that is flagged
                // present advances intStartPos by its size.
                int intStartPos = 10;
                StringBuilder sbMaskedTrack1 =  new StringBuilder();
                if(bolT1MaskPresent){
                    for(i = intStartPos; i < intT1Length+intStartPos; i++){
                        // Masked data is taken one byte per character.
                        sbMaskedTrack1.append((char) _MSRData[i]);
                    }

                    intStartPos += intT1Length;
                    card.setMaskedCardNumber(sbMaskedTrack1.toString());
                }


                StringBuilder sbMaskedTrack2 = new StringBuilder();
                if(bolT2MaskPresent){
                    for(i = intStartPos; i < intT2Length+intStartPos; i++){
                        sbMaskedTrack2.append((char) _MSRData[i]);
                    }
                    
                    // Masked tracks 2 and 3 are read only so that the offset moves past them;
                    // neither is stored on the card.
                    intStartPos += intT2Length;
                }
                
                StringBuilder sbMaskedTrack3 = new StringBuilder();
                if(bolT3MaskPresent){
                    for(i = intStartPos; i < intT3Length+intStartPos; i++){
                        sbMaskedTrack3.append((char) _MSRData[i]);
                    }
                    
                    intStartPos += intT3Length;
                }


                // The encrypted length is the track length rounded up to whole blocks: 37 gives
                // 37/16 = 2, the remainder 5 makes it 3, and 3 times 16 is 48 bytes, appended as
                // 96 hex digits.
                Integer intEncT1Length = intT1Length / blocksize;

                if(intT1Length %blocksize != 0){
                    intEncT1Length = intEncT1Length + 1;
                }

                intEncT1Length = intEncT1Length * blocksize;

                StringBuilder sbEncTrack1 =  new StringBuilder();
                if(bolT1EncPresent){
                    for(i = intStartPos; i < intEncT1Length+intStartPos; i++){
                        String temp = Integer.toHexString(_MSRData[i] & 0x000000ff);
                        if (temp.length() == 1) {
                            temp = "0" + temp;
                        }

                        sbEncTrack1.append(temp);
                    }

                    // The offset advances by the padded block length, not the track length, so the
                    // next section starts after the whole last block.
                    intStartPos += intEncT1Length;
                    card.setTrack1(sbEncTrack1.toString());
                }

                // Same rounding for track 2; a length that is already a multiple, such as 32,
                // stays 32, and 0 stays 0.
                Integer intEncT2Length = intT2Length / blocksize;

                if(intT2Length % blocksize != 0){
                    intEncT2Length = intEncT2Length + 1;
                }

                intEncT2Length = intEncT2Length * blocksize;

                StringBuilder sbEncTrack2 =  new StringBuilder();
                if(bolT2EncPresent){
                    for(i = intStartPos; i < intEncT2Length+intStartPos; i++){
                        String temp = Integer.toHexString(_MSRData[i] & 0x000000ff);
                        if (temp.length() == 1) {
                            temp = "0" + temp;
                        }

                        sbEncTrack2.append(temp);
                    }

                    intStartPos += intEncT2Length;

                    card.setTrack2(sbEncTrack2.toString());
                }

                Integer intEncT3Length = intT3Length / blocksize;

                if(intT3Length %blocksize != 0){
                    intEncT3Length = intEncT3Length + 1;
                }

                intEncT3Length = intEncT3Length * blocksize;

                StringBuilder sbEncTrack3 =  new StringBuilder();
                if(bolT3EncPresent){
                    for(i = intStartPos; i < intEncT3Length+intStartPos; i++){
                        String temp = Integer.toHexString(_MSRData[i] & 0x000000ff);
                        if (temp.length() == 1) {
                            temp = "0" + temp;
                        }

                        sbEncTrack3.append(temp);
                    }

                    intStartPos += intEncT3Length;

                    card.setTrack3(sbEncTrack3.toString());
                }

                // Each hash is a fixed 20 bytes read as characters; hashes only move the offset
                // and are not stored on the card.
                StringBuilder sbHashTrack1 = new StringBuilder();
                if(bolT1HashPresent){
                    for(i = intStartPos; i < intStartPos+20; i++){
                        sbHashTrack1.append((char) _MSRData[i]);
                    }
                    intStartPos += 20;
                }

                StringBuilder sbHashTrack2 = new StringBuilder();
                if(bolT2HashPresent){
                    for(i = intStartPos; i < intStartPos+20; i++){
                        sbHashTrack2.append((char) _MSRData[i]);
                    }
                    intStartPos += 20;
                }

                StringBuilder sbHashTrack3 = new StringBuilder();
                if(bolT3HashPresent){
                    for(i = intStartPos; i < intStartPos+20; i++){
                        sbHashTrack3.append((char) _MSRData[i]);
                    }
                    intStartPos += 20;
                }

                StringBuilder sbKSN = new StringBuilder();
                // The key serial number is located from the end rather than from intStartPos: with
                // at least 13 bytes left, it takes the ten bytes starting 13 before the end and
                // leaves the last three unread, so a 200-byte packet gives bytes 187 to 196 as 20
                // hex digits.
                if((_MSRData.length - intStartPos) >= 13){
                    intStartPos = _MSRData.length - 13;
                    for(i = intStartPos; i < intStartPos+10; i++){
                        String temp = Integer.toHexString(_MSRData[i] & 0x000000ff);
                        if (temp.length() == 1) {
                            temp = "0" + temp;
                        }

                        sbKSN.append(temp);
                    }

                    card.setKsn(sbKSN.toString());
                }
            }
            
            String[] tmp;
            
      
            // A masked track 1 is split on '^'. With three or more fields, the first field minus
            // its first two characters becomes the number and the second becomes the name. The
            // first four characters of the third are swapped in pairs, so 2512 becomes 1225.
            if(card.getMaskedCardNumber() != null){
                tmp = card.getMaskedCardNumber().split("\\^");
                if(tmp.length > 2){
                  card.setCardholderName(tmp[1]);
                  card.setMaskedCardNumber(tmp[0].substring(2));
                  card.setExpirationDate(tmp[2].substring(2,4)+tmp[2].substring(0, 2));
                }
                
                // A name with a slash is reordered around it with one space between, so LAST/FIRST
                // becomes FIRST LAST; a part already ending in a space gets no second one.
                tmp = card.getCardholderName().split("\\/");
                if(tmp.length > 1){
                    if(!tmp[1].endsWith(" ")){
                        tmp[1] = tmp[1] + " ";
                    }
                    card.setCardholderName(tmp[1]+tmp[0]);
                }else{
                    card.setCardholderName(tmp[0]);
                }
            }else if(card.getTrack1() != null && card.getTrack1().length() >=1 ){
                //At least some information were collected
                if(card.getKsn()==null || card.getKsn().length()<10){
                    //Number of collected information is not sufficient
                    card = null;
                }
            }else{
                // Neither a masked nor an encrypted track 1 was found, so there is nothing usable
                // to return.
                card = null;
            }
        }catch(Exception ex){
            ex.printStackTrace();
            card = null;
        }
    }

    /**
     * Maps header byte 9 from the lowest bit up: bits 0 to 2 flag encrypted tracks 1 to 3, bits 3
     * to 5 their hashes, bit 6 the session ID and bit 7 the key serial number. Array index 7 holds
     * bit 0, and padBin always returns eight elements, so the size check passes for its output.
     */
    private void updateEncDataSentStatus(String[] strEncDataSentStatusArr) {
        // Check size 
        if (strEncDataSentStatusArr.length == 8) {
            if (Integer.parseInt(strEncDataSentStatusArr[7]) == 1) {
                bolT1EncPresent = true;
            } else {
                bolT1EncPresent = false;
            }

            if (Integer.parseInt(strEncDataSentStatusArr[6]) == 1) {
                bolT2EncPresent = true;
            } else {
                bolT2EncPresent = false;
            }

            if (Integer.parseInt(strEncDataSentStatusArr[5]) == 1) {
                bolT3EncPresent = true;
            } else {
                bolT3EncPresent = false;
            }
            
            if (Integer.parseInt(strEncDataSentStatusArr[4]) == 1) {
                bolT1HashPresent = true;
            } else {
                bolT1HashPresent = false;
            }
            
            if (Integer.parseInt(strEncDataSentStatusArr[3]) == 1) {
                bolT2HashPresent = true;
            } else {
                bolT2HashPresent = false;
            }
            
            if (Integer.parseInt(strEncDataSentStatusArr[2]) == 1) {
                bolT3HashPresent = true;
            } else {
                bolT3HashPresent = false;
            }

            if (Integer.parseInt(strEncDataSentStatusArr[1]) == 1) {
                bolSessionIDPresent = true;
            } else {
                bolSessionIDPresent = false;
            }
            
            if (Integer.parseInt(strEncDataSentStatusArr[0]) == 1) {
                bolKSNPresent = true;
            } else {
                bolKSNPresent = false;
            }
        }
    }

    /**
     * Maps header byte 8: bits 0 to 2 flag masked tracks 1 to 3 and bit 7 the serial number; bits
     * 3 to 6 are not read.
     */
    private void updateMaskDataSentStatus(String[] strMaskDataSentStatusArr) {

        // Check size 
        if (strMaskDataSentStatusArr.length == 8) {

            if (Integer.parseInt(strMaskDataSentStatusArr[7]) == 1) {
                bolT1MaskPresent = true;
            } else {
                bolT1MaskPresent = false;
            }

            if (Integer.parseInt(strMaskDataSentStatusArr[6]) == 1) {
                bolT2MaskPresent = true;
            } else {
                bolT2MaskPresent = false;
            }

            if (Integer.parseInt(strMaskDataSentStatusArr[5]) == 1) {
                bolT3MaskPresent = true;
            } else {
                bolT3MaskPresent = false;
            }
            
            if (Integer.parseInt(strMaskDataSentStatusArr[0]) == 1) {
                bolSerialAvail = true;
            } else {
                bolSerialAvail = false;
            }
        }
    }

    /**
     * Maps header byte 4: bits 0 to 2 flag decoded tracks 1 to 3 and bits 3 to 5 sampling for
     * tracks 1 to 3; bits 6 and 7 are not read.
     */
    private void updateT13Status(String[] strT13StatusArr) {

        // Check size 
        if (strT13StatusArr.length == 8) {

            if (Integer.parseInt(strT13StatusArr[7]) == 1) {
                bolT1DecodedPresent = true;
            } else {
                bolT1DecodedPresent = false;
            }

            if (Integer.parseInt(strT13StatusArr[6]) == 1) {
                bolT2DecodedPresent = true;
            } else {
                bolT2DecodedPresent = false;
            }

            if (Integer.parseInt(strT13StatusArr[5]) == 1) {
                bolT3DecodedPresent = true;
            } else {
                bolT3DecodedPresent = false;
            }
            
            if (Integer.parseInt(strT13StatusArr[4]) == 1) {
                bolT1SamplingPresent = true;
            } else {
                bolT1SamplingPresent = false;
            }
            
            if (Integer.parseInt(strT13StatusArr[3]) == 1) {
                bolT2SamplingPresent = true;
            } else {
                bolT2SamplingPresent = false;
            }
            
            if (Integer.parseInt(strT13StatusArr[2]) == 1) {
                bolT3SamplingPresent = true;
            } else {
                bolT3SamplingPresent = false;
            }
        } 
    }

    /**
     * Left-pads a binary string with zeros to eight digits and returns one digit per element, most
     * significant first, so 1011 becomes 0,0,0,0,1,0,1,1. Input longer than eight digits is not
     * padded, and only its last eight digits are kept through the offset below.
     */
    private String[] padBin(String binData) {

        // Check if it is 8 bit
        if (binData.length() < 8) {
            String temp = "";
            for (int i = 0; i < (8 - binData.length()); i++) {
                temp +="0";
            }

            binData = temp + binData;
        }

        // Split the binary string
        String[] tempSplitData = binData.split("");

        String[] paddedBinArr = new String[8];

        // Skip the leading empty element, if the runtime produces one
        int offset = tempSplitData.length - 8;
        System.arraycopy(tempSplitData, offset, paddedBinArr, 0, 8);

        return paddedBinArr;
    }
}
