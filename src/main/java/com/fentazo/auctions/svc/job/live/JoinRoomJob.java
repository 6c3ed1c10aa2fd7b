package com.fentazo.auctions.svc.job.live;

import android.content.Context;

import com.fentazo.auctions.svc.RawHttpRequest;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.JsonParser;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Joins the live sale room of an auction: posts to the auction's realtime server url with the
 * user's token and reads the room data (socket url, user, video session).
 */
public class JoinRoomJob extends BaseJob {

    private AuctionSummaryEntry mAuction;

    private transient Context mContext;

    public JoinRoomJob(AuctionSummaryEntry auction, Context context) {
        super(new Params(1000).groupBy("join_room").requireNetwork());
        mAuction = auction;
        mContext = context;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        RawHttpRequest request = new RawHttpRequest(BaseApplication.getAppInstance().getClient(),
                mAuction.getRealtimeServerUrl());
        request.post().acceptsJson();
        String token = AuthController.getInstance().getAuthToken();
        if (token != null) {
            request.bearerToken(token);
        }

        JoinRoomResponse response = JsonParser.getInstance().fromJson(request.stream(),
                JoinRoomResponse.class);
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new LiveSales.JoinRoomResponseEvent(response, mAuction));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        Exception exception = throwable instanceof Exception
                ? (Exception) throwable : new Exception(throwable);
        EventBus.getDefault().post(new LiveSales.JoinRoomErrorEvent(mAuction, exception));
        return false;
    }
}
