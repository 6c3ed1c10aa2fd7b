package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps the join-room payload; getters return null or false when response is missing.
 */
public class JoinRoomResponse extends GenericServerResponse implements Parcelable {

    public static final Creator<JoinRoomResponse> CREATOR = new Creator<JoinRoomResponse>() {
        @Override
        public JoinRoomResponse createFromParcel(Parcel in) {
            return new JoinRoomResponse(in);
        }

        @Override
        public JoinRoomResponse[] newArray(int size) {
            return new JoinRoomResponse[size];
        }
    };

    private JoinRoomMetaData response;

    public String getWebSocketUrl() {
        return response != null ? response.ws_url : null;
    }

    public CustomerDetailRecord getUserDetails() {
        return response != null ? response.user : null;
    }

    /**
     * Throws if no response has been set, because no JoinRoomMetaData is created here.
     */
    public void setUserDetails(CustomerDetailRecord userDetails) {
        response.user = userDetails;
    }

    public String getUserId() {
        if (response != null && response.user != null) {
            return response.user.getId();
        }
        return null;
    }

    public boolean canUserBidOffIncrement() {
        return response != null && response.user_can_bid_off_increment;
    }

    public String getAuctionId() {
        return response != null ? response.auction_id : null;
    }

    public VideoMetaData getVideoMetaData() {
        return response != null ? response.video : null;
    }

    protected JoinRoomResponse(Parcel in) {
        response = in.readParcelable(JoinRoomMetaData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(response, flags);
    }

    static class JoinRoomMetaData implements Parcelable {

        protected JoinRoomMetaData(Parcel in) {
            ws_url = in.readString();
            user = in.readParcelable(CustomerDetailRecord.class.getClassLoader());
            lot_row_id = in.readString();
            auction_id = in.readString();
            video = in.readParcelable(VideoMetaData.class.getClassLoader());
            // Read as byte equal to 1, matching the 1/0 written in writeToParcel.
            user_can_bid_off_increment = in.readByte() == 1;
        }

        public static final Creator<JoinRoomMetaData> CREATOR = new Creator<JoinRoomMetaData>() {
            @Override
            public JoinRoomMetaData createFromParcel(Parcel in) {
                return new JoinRoomMetaData(in);
            }

            @Override
            public JoinRoomMetaData[] newArray(int size) {
                return new JoinRoomMetaData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ws_url);
            dest.writeParcelable(this.user, flags);
            dest.writeString(this.lot_row_id);
            dest.writeString(this.auction_id);
            dest.writeParcelable(this.video, flags);
            dest.writeByte((byte) (this.user_can_bid_off_increment ? 1 : 0));
        }

        public String ws_url;
        public CustomerDetailRecord user;
        public String lot_row_id;
        public String auction_id;
        public VideoMetaData video;
        public boolean user_can_bid_off_increment;
    }

}
