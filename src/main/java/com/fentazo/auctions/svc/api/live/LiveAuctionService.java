package com.fentazo.auctions.svc.api.live;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.BidRequest;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTHeartbeat;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTPendingBids;
import com.fentazo.auctions.svc.node.RTRegisterMessage;
import com.fentazo.auctions.svc.node.RTRejectedBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.Utils;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import de.greenrobot.event.EventBus;

/**
 * Connection to the live sale room joined by JoinRoomJob. Started with the join answer
 * (JOIN_ROOM_RESPONSE_KEY) and the auction (AUCTION_KEY); opens the room socket (ws_url), turns
 * its messages into LiveSales events on the live-sales bus, and sends the BidRequests posted on
 * that bus to the room. Stopping the service leaves the room.
 */
public class LiveAuctionService extends Service implements
        AsyncHttpClient.WebSocketConnectCallback, WebSocket.StringCallback, CompletedCallback {

    private static final String TAG = LiveAuctionService.class.getSimpleName();

    public static final String AUCTION_KEY = TAG + ".AUCTION";
    public static final String JOIN_ROOM_RESPONSE_KEY = TAG + ".JOIN_ROOM_RESPONSE";

    private Handler mServiceHandler;
    private WebSocket mWebSocket;
    private JoinRoomResponse mJoinRoomResponse;
    private AuctionSummaryEntry mAuction;
    private boolean mIsRegistered;
    private RTState mLastState;
    private boolean mIsDestroyed;

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread handlerThread = new HandlerThread("LiveAuctionSocketService");
        handlerThread.start();
        mServiceHandler = new Handler(handlerThread.getLooper());
        getEventBus().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        mJoinRoomResponse = intent.getParcelableExtra(JOIN_ROOM_RESPONSE_KEY);
        mAuction = intent.getParcelableExtra(AUCTION_KEY);
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                connectWebSocket();
            }
        });
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        getEventBus().unregister(this);
        mServiceHandler.removeCallbacksAndMessages(null);
        mServiceHandler.getLooper().quit();
        synchronized (this) {
            mIsDestroyed = true;
            if (mWebSocket != null) {
                mWebSocket.setClosedCallback(null);
                mWebSocket.close();
                mWebSocket = null;
            }
        }
        super.onDestroy();
    }

    private EventBus getEventBus() {
        return BaseApplication.get(this).getLiveSalesEventBus();
    }

    private void connectWebSocket() {
        if (mJoinRoomResponse == null || mJoinRoomResponse.getWebSocketUrl() == null) {
            getEventBus().post(new LiveSales.ConnectionError(new IllegalStateException("No room to join")));
            stopSelf();
            return;
        }
        mIsRegistered = false;
        AsyncHttpClient.getDefaultInstance().websocket(mJoinRoomResponse.getWebSocketUrl(), null, this);
    }

    /// WebSocketConnectCallback
    @Override
    public void onCompleted(Exception ex, WebSocket webSocket) {
        if (webSocket == null) {
            getEventBus().post(new LiveSales.ConnectionError(ex));
            stopSelf();
            return;
        }
        synchronized (this) {
            if (mIsDestroyed) {
                webSocket.close();
                return;
            }
            mWebSocket = webSocket;
            webSocket.setStringCallback(this);
            webSocket.setClosedCallback(this);
        }
        getEventBus().post(new LiveSales.ConnectionSuccess());
        if (mAuction != null) {
            getEventBus().post(new LiveSales.JoinRoomResponseEvent(mJoinRoomResponse, mAuction));
        }
    }

    /// CompletedCallback: the socket closed
    @Override
    public void onCompleted(Exception ex) {
        mWebSocket = null;
        if (ex != null) {
            LogUtil.LOGE(TAG, ex, "Live room socket closed");
            getEventBus().post(new LiveSales.ConnectionError(ex));
        }
        stopSelf();
    }

    /// StringCallback
    @Override
    public void onStringAvailable(String s) {
        try {
            RTMessage message = JsonParser.getInstance().fromJson(s, RTMessage.class);
            handleMessage(message);
        } catch (Exception e) {
            LogUtil.LOGE(TAG, e, "Cannot handle live message %s", s);
        }
    }

    private void handleMessage(RTMessage message) {
        EventBus bus = getEventBus();
        if (message instanceof RTHeartbeat) {
            // The room learns who listens on the first heartbeat, as on the timed socket.
            if (!mIsRegistered && mWebSocket != null) {
                mWebSocket.send(JsonParser.getInstance().toJson(new RTRegisterMessage()));
                mIsRegistered = true;
            }
        } else if (message instanceof RTBid) {
            bus.post(new LiveSales.NewBidEvent((RTBid) message));
        } else if (message instanceof RTState) {
            handleState((RTState) message);
        } else if (message instanceof RTLotMessage) {
            mLastState = null;
            bus.post(new LiveSales.LotMessageEvent((RTLotMessage) message));
        } else if (message instanceof RTPendingBids) {
            if (((RTPendingBids) message).getPendingBids() != null) {
                for (RTPendingBid pendingBid : ((RTPendingBids) message).getPendingBids()) {
                    bus.post(new LiveSales.PendingBidsEvent(pendingBid));
                }
            }
        } else if (message instanceof RTPendingBid) {
            bus.post(new LiveSales.PendingBidsEvent((RTPendingBid) message));
        } else if (message instanceof RTRejectedBid) {
            bus.post(new LiveSales.RejectedBidEvent((RTRejectedBid) message));
        } else if (message instanceof RTCurrentAbsenteeBid) {
            bus.post(new LiveSales.CurrentAbsenteeBidEvent((RTCurrentAbsenteeBid) message));
        } else if (message instanceof RTOffIncrementBidding) {
            bus.post(new LiveSales.OffIncrementBiddingEvent((RTOffIncrementBidding) message));
        }
    }

    /**
     * Classifies a room state the way RTState describes it: paused, resumed, closed (passed, won
     * or lost), fair warning, last call, an auctioneer's message, a new asking price, and whether
     * this user holds the high bid.
     */
    private void handleState(RTState state) {
        EventBus bus = getEventBus();
        RTState previous = mLastState;
        mLastState = state;
        boolean userIsHighest = state.highbid != null && state.highbid.user_id != null
                && Utils.equals(state.highbid.user_id, mJoinRoomResponse.getUserId());

        if (state.isPaused()) {
            bus.post(new LiveSales.LotPausedEvent(state));
            return;
        }
        if (state.isClosed()) {
            if (state.isPassed()) {
                bus.post(new LiveSales.LotPassedEvent(state));
            } else if (userIsHighest) {
                bus.post(new LiveSales.WonLotEvent(state));
            } else {
                bus.post(new LiveSales.LotClosedEvent(state));
            }
            return;
        }
        if (previous != null && previous.isPaused() && state.isActive()) {
            bus.post(new LiveSales.LotResumedEvent(state,
                    state.highbid != null ? state.highbid.getAmount() : 0, userIsHighest));
        }
        if (state.isFairWarning()) {
            bus.post(new LiveSales.FairWarningEvent(state));
        } else if (state.isLastCall()) {
            bus.post(new LiveSales.LastCallEvent(state));
        } else if (state.isStandardMessage()) {
            bus.post(new LiveSales.PlainMessageEvent(state));
        }
        if (state.isAskingPriceChangedByAuctioneer()
                || (previous != null && !Utils.equals(previous.asking_price, state.asking_price))) {
            bus.post(new LiveSales.AskingPriceChangedEvent(state));
        }
        if (userIsHighest) {
            bus.post(new LiveSales.HighestBidderEvent(state));
        }
    }

    /**
     * A bid of this user, posted on the live-sales bus by the room screen; the room answers with a
     * pending-bid (or rejected-bid) message.
     */
    public void onEventBackgroundThread(BidRequest bidRequest) {
        if (mWebSocket == null) {
            getEventBus().post(new LiveSales.BidEventError(new IllegalStateException("Not connected to the room")));
            return;
        }
        mWebSocket.send("{\"type\":\"bid\",\"message\":" + JsonParser.getInstance().toJson(bidRequest) + "}");
    }
}
