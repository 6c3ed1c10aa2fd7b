package com.fentazo.auctions.svc.node;

/**
 * Request body for editing a card; card number and CVC are never included, only expiry, billing
 * address and holder name.
 */
public class EditCreditCardRequest {

    public int expiration_month;
    public int expiration_year;

    public String address_line1;
    public String address_line2;
    public String address_city;
    public String address_state;
    public String address_zip;
    public String address_country;

    public String cardholder_name;

    /**
     * Copies values from cc at construction; later changes to cc are not reflected.
     */
    public EditCreditCardRequest(CreditCardEntry cc) {

        expiration_month = cc.getExpMonth();
        expiration_year = cc.getExpYear();

        address_line1 = cc.getAddress();
        address_line2 = cc.getAddressLineTwo();
        address_city = cc.getAddressCity();
        address_state = cc.getAddressState();
        address_zip = cc.getAddressZip();
        address_country = cc.getAddressCountry();

        cardholder_name = cc.getOwnerName();
    }

}
