/*
 * Describes a stored payment card with its billing address, preferred flag and payment service,
 * and carries it through a Parcel. Identity rests on card_id alone: equals and hashCode use only
 * it, so two entries for the same card with different details are equal. The Parcel constructor
 * reads fields in the same order writeToParcel writes them, after the ItemEntry part, with
 * preferred stored as an int.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardEntry extends ItemEntry implements Parcelable {

    private String card_id;

    private String last_four_digits;

    private String brand;

    private String funding;

    private int expiration_month;

    private int expiration_year;

    private String issuer_country;

    private String cardholder_name;

    private String address_line_one;

    private String address_line_two;

    private String address_city;

    private String address_state;

    private String address_postal_code;

    private String address_country;

    private boolean preferred;

    private String payment_service;

    public CreditCardEntry() {
    }

    public CreditCardEntry(Parcel in) {
        super(in);

        card_id = in.readString();
        last_four_digits = in.readString();
        brand = in.readString();
        funding = in.readString();
        expiration_month = in.readInt();
        expiration_year = in.readInt();
        issuer_country = in.readString();
        cardholder_name = in.readString();
        address_line_one = in.readString();
        address_line_two = in.readString();
        address_city = in.readString();
        address_state = in.readString();
        address_postal_code = in.readString();
        address_country = in.readString();
        // preferred is stored as 1 or 0; only exactly 1 reads back as true.
        preferred = in.readInt() == 1;
        payment_service = in.readString();
    }

    @Override
    public int describeContents() {
        // Uses ItemEntry's value rather than a constant.
        return super.describeContents();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain CreditCardEntry,
        // even with the same card_id.
        if (o == null || getClass() != o.getClass()) return false;

        CreditCardEntry that = (CreditCardEntry) o;

        // card_id must be set on this side; a null card_id here throws NullPointerException.
        return card_id.equals(that.card_id);

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing card_id only, so it has the same non-null requirement.
        return card_id.hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(card_id);
        parcel.writeString(last_four_digits);
        parcel.writeString(brand);
        parcel.writeString(funding);
        parcel.writeInt(expiration_month);
        parcel.writeInt(expiration_year);
        parcel.writeString(issuer_country);
        parcel.writeString(cardholder_name);
        parcel.writeString(address_line_one);
        parcel.writeString(address_line_two);
        parcel.writeString(address_city);
        parcel.writeString(address_state);
        parcel.writeString(address_postal_code);
        parcel.writeString(address_country);
        parcel.writeInt(preferred ? 1 : 0);
        parcel.writeString(payment_service);
    }

    public String getCardInfo() {
        // Masks the number, e.g. brand "X" with last four "1234" gives "X **** **** **** 1234"; a
        // null field prints as "null".
        return String.format("%s **** **** **** %s", brand, last_four_digits);
    }

    public String getOwnerName() {
        return cardholder_name;
    }

    public int getExpMonth() {
        return expiration_month;
    }

    public int getExpYear() {
        return expiration_year;
    }

    public String getAddressCountry() {
        return address_country;
    }

    public String getAddressZip() {
        return address_postal_code;
    }

    public String getAddressState() {
        return address_state;
    }

    public String getAddressCity() {
        return address_city;
    }

    public String getAddress() {
        return address_line_one;
    }

    public String getAddressLineTwo() {
        return address_line_two;
    }

    @Override
    @Deprecated
    public String getId() {
        // Returns the inherited row_id; equality relies on card_id from getCardId instead.
        return row_id;
    }

    public String getCardId() {
        return card_id;
    }

    public String getBrand() {
        return brand;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public String getPaymentService() {
        return payment_service;
    }

    public void setPaymentService(String payment_service) {
        this.payment_service = payment_service;
    }

    /**
     * Android calls this to rebuild entries through the Parcel constructor.
     */
    public static final Parcelable.Creator<CreditCardEntry> CREATOR = new Parcelable.Creator<CreditCardEntry>() {
        public CreditCardEntry createFromParcel(Parcel in) {
            return new CreditCardEntry(in);
        }

        public CreditCardEntry[] newArray(int size) {
            return new CreditCardEntry[size];
        }
    };
}
