package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card and billing details held as plain strings, carried between components as a Parcelable.
 */
public class CustomerDataEntry implements Parcelable {

    public CustomerDataEntry() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field must change both methods together.
     */
    protected CustomerDataEntry(Parcel in) {
        number = in.readString();
        cvc = in.readString();
        cardholder_name = in.readString();
        address_line_one = in.readString();
        address_line_two = in.readString();
        address_city = in.readString();
        address_state = in.readString();
        address_postal_code = in.readString();
        address_country = in.readString();
        last_four_digits = in.readString();
        type = in.readString();
        card_number_fingerprint = in.readString();
        issuer_country = in.readString();
    }

    public static final Creator<CustomerDataEntry> CREATOR = new Creator<CustomerDataEntry>() {
        @Override
        public CustomerDataEntry createFromParcel(Parcel in) {
            return new CustomerDataEntry(in);
        }

        @Override
        public CustomerDataEntry[] newArray(int size) {
            return new CustomerDataEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(cvc);
        dest.writeString(cardholder_name);
        dest.writeString(address_line_one);
        dest.writeString(address_line_two);
        dest.writeString(address_city);
        dest.writeString(address_state);
        dest.writeString(address_postal_code);
        dest.writeString(address_country);
        dest.writeString(last_four_digits);
        dest.writeString(type);
        dest.writeString(card_number_fingerprint);
        dest.writeString(issuer_country);
    }

    String name;
    String number;

    String expiration_month;
    String expiration_year;
    String cvc;

    String cardholder_name;
    String address_line_one;
    String address_line_two;
    String address_city;
    String address_state;
    String address_postal_code;
    String address_country;

    String last_four_digits;
    String type;
    String card_number_fingerprint;
    String issuer_country;
    String payment_service;
}
