package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every server entity: its id (row_id) and the absolute url of its own resource
 * (self_url). Subclasses parcel these two first through super(in) / super.writeToParcel.
 */
public abstract class ItemEntry implements Parcelable {

    protected String row_id;

    protected String self_url;

    public ItemEntry() {
    }

    public ItemEntry(Parcel in) {
        row_id = in.readString();
        self_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(row_id);
        dest.writeString(self_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return row_id;
    }

    public void setId(String id) {
        row_id = id;
    }

    public String getSelfUrl() {
        return self_url;
    }

    public String getDetailUrl() {
        return self_url;
    }

    public void setDetailUrl(String url) {
        self_url = url;
    }
}
