package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Session data of the live sale room's video stream.
 */
public class VideoMetaData implements Parcelable {

    public String api_key;
    public String session_id;
    public String token;

    public VideoMetaData() {
    }

    protected VideoMetaData(Parcel in) {
        api_key = in.readString();
        session_id = in.readString();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(api_key);
        dest.writeString(session_id);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoMetaData> CREATOR = new Parcelable.Creator<VideoMetaData>() {
        public VideoMetaData createFromParcel(Parcel in) {
            return new VideoMetaData(in);
        }

        public VideoMetaData[] newArray(int size) {
            return new VideoMetaData[size];
        }
    };
}
