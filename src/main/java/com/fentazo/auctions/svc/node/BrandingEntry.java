package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Branding stamp of the tenant: the time the brand configuration last changed.
 */
public class BrandingEntry implements Parcelable {

    private String updated_at;

    public BrandingEntry() {
    }

    protected BrandingEntry(Parcel in) {
        updated_at = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updated_at);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public static final Parcelable.Creator<BrandingEntry> CREATOR = new Parcelable.Creator<BrandingEntry>() {
        public BrandingEntry createFromParcel(Parcel in) {
            return new BrandingEntry(in);
        }

        public BrandingEntry[] newArray(int size) {
            return new BrandingEntry[size];
        }
    };
}
