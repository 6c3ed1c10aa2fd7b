package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Address of the place where a lot is.
 */
public class AuctionLotAddressEntry implements Parcelable {

    private String address_line_one;
    private String address_line_two;
    private String city;

    public AuctionLotAddressEntry() {
    }

    protected AuctionLotAddressEntry(Parcel in) {
        address_line_one = in.readString();
        address_line_two = in.readString();
        city = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_line_one);
        dest.writeString(address_line_two);
        dest.writeString(city);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddressLineOne() {
        return address_line_one;
    }

    public String getAddressLineTwo() {
        return address_line_two;
    }

    public String getCity() {
        return city;
    }

    public static final Parcelable.Creator<AuctionLotAddressEntry> CREATOR = new Parcelable.Creator<AuctionLotAddressEntry>() {
        public AuctionLotAddressEntry createFromParcel(Parcel in) {
            return new AuctionLotAddressEntry(in);
        }

        public AuctionLotAddressEntry[] newArray(int size) {
            return new AuctionLotAddressEntry[size];
        }
    };
}
