package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image with its position, caption and two URLs, passed as a Parcelable.
 */
public final class LotImageRecord implements Parcelable {
    private int index;
    private String caption, thumbnail_url, detail_url;

    public LotImageRecord(int index, String caption, String thumbnail_url, String detail_url) {
        this.index = index;
        this.caption = caption;
        this.thumbnail_url = thumbnail_url;
        this.detail_url = detail_url;
    }

    /**
     * Read order must match writeToParcel: index, caption, thumbnail, detail.
     */
    public LotImageRecord(Parcel p) {
        this.index = p.readInt();
        this.caption = p.readString();
        this.thumbnail_url = p.readString();
        this.detail_url = p.readString();
    }

    public static final Creator<LotImageRecord> CREATOR = new Creator<LotImageRecord>() {
        @Override
        public LotImageRecord createFromParcel(Parcel in) {
            return new LotImageRecord(in);
        }

        @Override
        public LotImageRecord[] newArray(int size) {
            return new LotImageRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.index);
        parcel.writeString(this.caption);
        parcel.writeString(this.thumbnail_url);
        parcel.writeString(this.detail_url);
    }

    public int getIndex() {
        return index;
    }

    public String getCaption() {
        return caption;
    }

    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    public String getDetailUrl() {
        return detail_url;
    }

    @Override
    public String toString() {
        // The string opens with "[" but never closes it, and index is left out.
        return "[" + super.toString() + " caption=" + caption + " thumbnail_url=" + thumbnail_url + " detail_url=" + detail_url;
    }

}
