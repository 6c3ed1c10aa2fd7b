package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of an auction.
 */
public class AuctionImageRecord implements Parcelable {

    private int index;
    private String caption;
    private String thumbnail_url;
    private String detail_url;

    public AuctionImageRecord() {
    }

    protected AuctionImageRecord(Parcel in) {
        index = in.readInt();
        caption = in.readString();
        thumbnail_url = in.readString();
        detail_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(caption);
        dest.writeString(thumbnail_url);
        dest.writeString(detail_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDetailUrl() {
        return detail_url;
    }

    public static final Parcelable.Creator<AuctionImageRecord> CREATOR = new Parcelable.Creator<AuctionImageRecord>() {
        public AuctionImageRecord createFromParcel(Parcel in) {
            return new AuctionImageRecord(in);
        }

        public AuctionImageRecord[] newArray(int size) {
            return new AuctionImageRecord[size];
        }
    };
}
