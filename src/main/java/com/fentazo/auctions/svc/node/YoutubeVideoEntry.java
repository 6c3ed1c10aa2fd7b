/*
 * Holds a single video id and passes it through Android Parcels as one string.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

public class YoutubeVideoEntry implements Parcelable {

    private String video_id;

    /**
     * Protected, so code outside this package and its subclasses gets instances through CREATOR
     * rather than this constructor.
     */
    protected YoutubeVideoEntry(Parcel in) {
        video_id = in.readString();
    }

    public static final Creator<YoutubeVideoEntry> CREATOR = new Creator<YoutubeVideoEntry>() {
        @Override
        public YoutubeVideoEntry createFromParcel(Parcel in) {
            return new YoutubeVideoEntry(in);
        }

        @Override
        public YoutubeVideoEntry[] newArray(int size) {
            return new YoutubeVideoEntry[size];
        }
    };

    public String getVideoId() {
        return video_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the one field the Parcel constructor reads back; a null id comes back as null.
        parcel.writeString(video_id);
    }
}
