/*
 * Card details and a spending limit for registering to bid, passed between components as a
 * Parcelable. The no-argument constructor leaves the card fields null and max_spendable at
 * "10000000". The Parcel constructor replaces all four fields, that default included, with the
 * values writeToParcel wrote.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterToBidRequest implements Parcelable {

    public String credit_card_id;
    public String card_id;
    public String card_service;
    public String max_spendable = "10000000";

    public RegisterToBidRequest() {

    }

    /**
     * Reads in the same order writeToParcel writes; reordering one side alone shifts values into
     * the wrong fields.
     */
    public RegisterToBidRequest(Parcel in) {
        credit_card_id = in.readString();
        card_id = in.readString();
        card_service = in.readString();
        max_spendable = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(credit_card_id);
        parcel.writeString(card_id);
        parcel.writeString(card_service);
        parcel.writeString(max_spendable);
    }

    public static final Creator<RegisterToBidRequest> CREATOR = new Creator<RegisterToBidRequest>() {
        @Override
        public RegisterToBidRequest createFromParcel(Parcel in) {
            return new RegisterToBidRequest(in);
        }

        @Override
        public RegisterToBidRequest[] newArray(int size) {
            return new RegisterToBidRequest[size];
        }
    };
}
