/*
 * Keeps a websocket to the timed-auction server and turns its messages into app events. Connect
 * and disconnect requests, from onStartCommand or from Connect and Disconnect bus events, become
 * Messenger messages handled on a private HandlerThread. Each incoming string is parsed into an
 * RTMessage subtype, posted as the matching TimedAuctionEvent and stored in TimedResponseCache. On
 * each connection, the first heartbeat sends a registration message. Every heartbeat restarts a
 * once-a-second check that posts LatencyIssues when beats are late and reconnects when they are
 * far overdue. Socket errors clear all pending work, post ConnectionError and stop the service.
 */
package com.fentazo.auctions.svc.api.timed;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTHeartbeat;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTRegisterMessage;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TimedResponseCache;
import com.fentazo.auctions.util.TimedWebsocketJsonParser;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import de.greenrobot.event.EventBus;

public class TimedAuctionService extends Service implements Handler.Callback,
        AsyncHttpClient.WebSocketConnectCallback, WebSocket.StringCallback, CompletedCallback {

    private static final String TAG = TimedAuctionService.class.getCanonicalName();

    public static final boolean DEBUG = false;
    public static final boolean DEBUG_HEARTBEAT = true;


    public static final int MSG_CONNECT = 1;
    public static final int MSG_DISCONNECT = 2;

    /**
     * Intent extra holding the socket URL; the class name prefix keeps it apart from other extras.
     */
    public static final String URL_KEY = TAG + ".URL";

    /**
     * Expected gap in milliseconds between server heartbeats. The check posts LatencyIssues once
     * more than 21000 ms pass without a beat and reconnects after more than 60000 ms.
     */
    private static final long HEARTBEAT_INTERVAL = 20000;

    private Looper mServiceLooper;
    private Messenger mMessenger;
    private Handler mServiceHandler;

    private String mUrl;
    private WebSocket mWebSocket;
    /**
     * Zero means no beat has been seen yet; handleHeartbeatMessage skips logging the gap until one
     * has.
     */
    private long mServerLastHeartBeatTimestamp = 0;
    /**
     * Lets the heartbeat runnable re-post itself; cleared before a latency reconnect and in
     * removeAllCallbacksAndCloseSocket, so the check stops until the next beat.
     */
    private boolean mEnableHeartbeatCheck = false;

    /**
     * Used to verify if we need to register or not
     * Set on {@link #handleHeartbeatMessage(RTHeartbeat)}, cleared on {@link #connectWebSocket()} and
     * {@link #removeAllCallbacksAndCloseSocket()}
     */
    private boolean mIsRegistered;
    /**
     * Written in onDestroy under the object lock and read in the synchronized onCompleted. A
     * connection that finishes after destroy is therefore closed instead of kept.
     */
    private boolean mIsDestroyed;


    /**
     * Runs on the service handler one second after each beat, then every second while
     * mEnableHeartbeatCheck stays set.
     */
    private Runnable mHeartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.LOGD(TAG, "HeartbeatRunnable.");
            long timeSinceLastHeartbeat = System.currentTimeMillis() - mServerLastHeartBeatTimestamp;

            // Example: the last beat was 21500 ms ago, so 21500 − 20000 = 1500 > 1000, and
            // LatencyIssues is posted again on every run while the beat stays late.
            if (timeSinceLastHeartbeat - HEARTBEAT_INTERVAL > 1000) {
                postEvent(new TimedAuctionEvent.LatencyIssues());
            }

            // Over 60000 ms in total, for example 61000 − 20000 = 41000 > 40000; the check is not
            // re-posted and a fresh connection is attempted.
            if (timeSinceLastHeartbeat - HEARTBEAT_INTERVAL > HEARTBEAT_INTERVAL * 2) {
                /**
                 * unrecoverable, disconnect and reconnect
                 */
                mEnableHeartbeatCheck = false;
                try {
                    LogUtil.LOGI(TAG, "Closing WebSocket because of latency issues...");
                    // Also runs when mWebSocket is null; the resulting exception is caught and
                    // logged below.
                    mWebSocket.close();
                } catch (Exception ex) {
                    LogUtil.LOGE(TAG, ex, "Error closing WebSocket");
                }

                mWebSocket = null;

                LogUtil.LOGI(TAG, "Attempt to reconnect the websocket...");
                // Monitoring resumes only when the new connection delivers a heartbeat, which also
                // registers it again.
                connectWebSocket();

            } else if (mEnableHeartbeatCheck) {
                // Continue monitoring the heartbeat
                mServiceHandler.postDelayed(this, 1000);
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.LOGD(TAG, "Starting timed auction service");

        // A dedicated looper keeps connection work off the main thread; the handler's callback is
        // this service's handleMessage.
        HandlerThread handlerThread = new HandlerThread("TimedAuctionSocketService");
        handlerThread.start();
        mServiceLooper = handlerThread.getLooper();
        mServiceHandler = new Handler(mServiceLooper, this);
        mMessenger = new Messenger(mServiceHandler);

        // Registers for the onEventMainThread Connect and Disconnect handlers. Events this service
        // posts go to the same bus.
        EventBus eventBus = BaseApplication.get(this).getTimedAuctionSocketEventBus();
        eventBus.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Each start replaces the URL and queues a new connect. With START_NOT_STICKY the system
        // does not restart the service with a null intent.
        mUrl = intent.getStringExtra(URL_KEY);
        Message msg = Message.obtain();
        msg.what = MSG_CONNECT;
        sendMessageToBackgroundThread(msg);
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients control the service only through start intents and bus
        // events.
        return null;
    }

    @Override
    public void onDestroy() {
        EventBus eventBus = BaseApplication.get(this).getTimedAuctionSocketEventBus();
        eventBus.unregister(this);
        // The flag and the teardown share the lock with onCompleted, so a connect result cannot be
        // stored halfway through destroy.
        synchronized (this) {
            mIsDestroyed = true;
            removeAllCallbacksAndCloseSocket();
        }
        // Quit after the queue is cleared, so pending connects and heartbeat checks never run.
        mServiceLooper.quit();
        stopSelf();
        super.onDestroy();
    }

    // handle messages here
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONNECT:
                connectWebSocket();
                break;
            case MSG_DISCONNECT:
                // The heartbeat check stops too, or it would reconnect the closed socket.
                mServiceHandler.removeCallbacks(mHeartbeatRunnable);
                disconnect();
                break;
        }
        // Also consumes unknown codes without acting on them.
        return true;
    }

    /**
     * The Messenger wraps the local handler, so this only queues the message. A RemoteException is
     * logged and the message is dropped.
     */
    private void sendMessageToBackgroundThread(Message msg) {
        try {
            mMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.LOGE(TAG, e, "Dropping msg on the floor (%d)", msg.what);
        }
    }

    /**
     * EventBus delivers this on the main thread; the connect itself runs on the handler thread.
     */
    public void onEventMainThread(TimedAuctionEvent.Connect connect) {
        Message msg = Message.obtain();
        msg.what = MSG_CONNECT;
        sendMessageToBackgroundThread(msg);
    }

    public void onEventMainThread(TimedAuctionEvent.Disconnect disconnect) {
        Message msg = Message.obtain();
        msg.what = MSG_DISCONNECT;
        sendMessageToBackgroundThread(msg);
    }

    public void connectWebSocket() {
        try {
            // The old socket is closed but the field is kept until onCompleted replaces it. A
            // clean close does nothing in onCompleted(Exception).
            disconnect();
            // A new connection registers again on its first heartbeat.
            mIsRegistered = false;

            // No protocol is given; the result arrives asynchronously in onCompleted(Exception,
            // WebSocket).
            AsyncHttpClient.getDefaultInstance().websocket(mUrl, null, this);
        } catch (Exception e) {
            LogUtil.LOGE(TAG, "joinRoom: Error " + e.getMessage());
        }
    }

    public void disconnect() {
        if (mWebSocket != null) {
            mWebSocket.close();
        }
    }

    /// WebSocketConnectCallback
    @Override
    public synchronized void onCompleted(Exception e, WebSocket webSocket) {
        if (mIsDestroyed) {
            // A connect that completes after destroy is closed, and a failed one is not retried.
            if (webSocket != null) {
                webSocket.close();
            }
        } else if (webSocket == null) {
            // A failed connect retries at once, with no delay.
            connectWebSocket();
        } else {
            mWebSocket = webSocket;
            mWebSocket.setStringCallback(this);
            // Closed and end both route to onCompleted(Exception), which acts only when an
            // exception is present.
            mWebSocket.setClosedCallback(this);
            mWebSocket.setEndCallback(this);
        }
    }

    /// CompletedCallback
    @Override
    public void onCompleted(Exception ex) {
        // A normal close passes null and leaves everything running.
        if (ex != null) {
            onWebSocketError(ex);
        }
    }

    /// StringCallback
    @Override
    public void onStringAvailable(String s) {
        TimedWebsocketJsonParser jsonParser = TimedWebsocketJsonParser.getInstance();
        // Parsing is outside the try, so a parse failure does not trigger the reconnect below. A
        // null or unrecognised result matches no branch and is ignored.
        RTMessage response = jsonParser.fromJson(s, RTMessage.class);
        try {
            if (response instanceof RTHeartbeat) {
                handleHeartbeatMessage((RTHeartbeat) response);
            } else if (response instanceof RTTimedBid) {
                // Outbid is tested only inside the bid branch. An RTOutbid therefore reaches
                // handleOutbidMessage only when it is also an RTTimedBid, and every other bid goes
                // to handleBidMessage.
                if (response instanceof RTOutbid) {
                    handleOutbidMessage((RTOutbid) response);
                } else {
                    handleBidMessage((RTTimedBid) response);
                }
            } else if (response instanceof RTAuctionEnd) {
                handleAuctionEndMessage((RTAuctionEnd) response);
            } else if (response instanceof RTAuctionLotEnd) {
                handleAuctionLotEndMessage((RTAuctionLotEnd) response);
            } else if (response instanceof RTAuctionLotGroupExtendedEndTime) {
                handleAuctionLotGroupExtendedEndTimeMessage((
                        RTAuctionLotGroupExtendedEndTime) response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failing handler reconnects, and the new connection registers again.
            connectWebSocket();
        }
    }

    public void handleHeartbeatMessage(RTHeartbeat heartbeat) {
        long currentTime = System.currentTimeMillis();
        if (!mIsRegistered) {
            // and send registration/subscribe message
            String registerMessage = JsonParser.getInstance().toJson(new RTRegisterMessage());
            // Sent once per connection, because connectWebSocket clears mIsRegistered.
            mWebSocket.send(registerMessage);
            LogUtil.LOGD(TAG, "Register for RT messages: %s", registerMessage);

            mIsRegistered = true;
        }
        if (mServerLastHeartBeatTimestamp > 0) {
            long timeSinceLastBeat = currentTime - mServerLastHeartBeatTimestamp;
            LogUtil.LOGD(TAG, "timeSinceLastBeat: %d", timeSinceLastBeat);
        }
        mServerLastHeartBeatTimestamp = currentTime;

        // monitor the heartbeat
        mEnableHeartbeatCheck = true;
        // Removing first keeps a single check pending, and each beat pushes that check one second
        // out.
        mServiceHandler.removeCallbacks(mHeartbeatRunnable);
        mServiceHandler.postDelayed(mHeartbeatRunnable, 1000);
    }

    /**
     * This and the handlers below post the event first, then keep the payload as the latest of its
     * kind in TimedResponseCache.
     */
    public void handleBidMessage(RTTimedBid bid) {
        postEvent(new TimedAuctionEvent.Bid(bid));
        TimedResponseCache.getInstance().setRTTimedBid(bid);
    }

    public void handleOutbidMessage(RTOutbid outbid) {
        postEvent(new TimedAuctionEvent.Outbid(outbid));
        TimedResponseCache.getInstance().setRTOutbid(outbid);
    }

    public void handleAuctionEndMessage(RTAuctionEnd auctionEnd) {
        postEvent(new TimedAuctionEvent.AuctionEnd(auctionEnd));
        TimedResponseCache.getInstance().setRTAuctionEnd(auctionEnd);
    }

    public void handleAuctionLotEndMessage(RTAuctionLotEnd auctionLotEnd) {
        postEvent(new TimedAuctionEvent.AuctionLotEnd(auctionLotEnd));
        TimedResponseCache.getInstance().setRTAuctionLotEnd(auctionLotEnd);
    }

    public void handleAuctionLotGroupExtendedEndTimeMessage(RTAuctionLotGroupExtendedEndTime auctionLotGroupExtendedEndTime) {
        postEvent(new TimedAuctionEvent.AuctionLotGroupExtendedEndTime(auctionLotGroupExtendedEndTime));
        TimedResponseCache.getInstance().setRTAuctionLotGroupExtendedEndTime(
                auctionLotGroupExtendedEndTime);

    }

    private void removeAllCallbacksAndCloseSocket() {
        // A null token removes every queued message and callback, including the heartbeat runnable
        // and any pending connect or disconnect.
        mServiceHandler.removeCallbacksAndMessages(null);
        mEnableHeartbeatCheck = false;
        mIsRegistered = false;
        if (mWebSocket != null) {
            mWebSocket.close();
        }
    }

    private void postEvent(Object event) {
        EventBus eventBus = BaseApplication.get(this).getTimedAuctionSocketEventBus();
        eventBus.post(event);
    }


    /**
     * Reached only from onCompleted(Exception) with a non-null error.
     */
    private void onWebSocketError(Exception ex) {
        LogUtil.LOGE(TAG, ex, "WebSocket Error");

        try {
            removeAllCallbacksAndCloseSocket();
        } catch (Exception expectedException) {
            LogUtil.LOGD(TAG, expectedException, "expected error closing error'd out WebSocket");
        }
        // Cleared here because removeAllCallbacksAndCloseSocket closes the socket but keeps the
        // reference.
        mWebSocket = null;


        if (ex != null) {
            postEvent(new TimedAuctionEvent.ConnectionError(ex));
        }

        // Marks the service as not started in the cache before stopping, then stopSelf leads to
        // onDestroy.
        TimedResponseCache.getInstance().setServiceStarted(false);
        stopSelf();
    }

    private void showDebugToast(final String text) {
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
