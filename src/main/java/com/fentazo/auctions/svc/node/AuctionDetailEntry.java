package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An auction as its detail resource gives it: the summary plus the full description and images.
 */
public class AuctionDetailEntry extends AuctionSummaryEntry {

    private String description;

    private ArrayList<AuctionImageRecord> images;

    public AuctionDetailEntry() {
    }

    public AuctionDetailEntry(Parcel in) {
        super(in);
        description = in.readString();
        images = in.createTypedArrayList(AuctionImageRecord.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(description);
        parcel.writeTypedList(images);
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<AuctionImageRecord> getImages() {
        return images;
    }

    public static final Parcelable.Creator<AuctionDetailEntry> CREATOR = new Parcelable.Creator<AuctionDetailEntry>() {
        public AuctionDetailEntry createFromParcel(Parcel in) {
            return new AuctionDetailEntry(in);
        }

        public AuctionDetailEntry[] newArray(int size) {
            return new AuctionDetailEntry[size];
        }
    };
}
