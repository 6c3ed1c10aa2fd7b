package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A document of a lot's document repository.
 */
public class DocumentEntry implements Parcelable {

    private String name;
    private String description;
    private String url;

    public DocumentEntry() {
    }

    protected DocumentEntry(Parcel in) {
        name = in.readString();
        description = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public static final Parcelable.Creator<DocumentEntry> CREATOR = new Parcelable.Creator<DocumentEntry>() {
        public DocumentEntry createFromParcel(Parcel in) {
            return new DocumentEntry(in);
        }

        public DocumentEntry[] newArray(int size) {
            return new DocumentEntry[size];
        }
    };
}
