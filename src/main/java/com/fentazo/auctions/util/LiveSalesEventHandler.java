/*
 * Subscribes to the application's live-sales EventBus and routes each live-sale event to one of
 * two listeners. Connection success and sale updates go to the message receiver, while connection,
 * room-join and bid failures go to the error receiver. register and unregister check a flag, so
 * repeated calls neither subscribe twice nor unsubscribe an object that is not subscribed. Every
 * handler is named onEventMainThread, which greenrobot EventBus runs on the Android main thread,
 * and a null receiver just causes its events to be dropped.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.util.Log;

import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.node.RTState;

import de.greenrobot.event.EventBus;

public class LiveSalesEventHandler {

    /**
     * Guards against double registration; EventBus throws an EventBusException when the same
     * subscriber is registered twice.
     */
    private boolean mIsRegistered;

    private LiveSalesMessageReceiver mLiveSalesMessageReceiver;
    private LiveSalesErrorReceiver mLiveSalesErrorReceiver;

    public LiveSalesEventHandler(LiveSalesMessageReceiver liveSalesMessageReceiver,
                                 LiveSalesErrorReceiver liveSalesErrorReceiver) {
        this.mLiveSalesMessageReceiver = liveSalesMessageReceiver;
        this.mLiveSalesErrorReceiver = liveSalesErrorReceiver;
    }

    /**
     * The bus is looked up through BaseApplication on every call, so register and unregister reach
     * the same bus whatever context is passed.
     */
    public void register(Context context) {
        EventBus eventBus = BaseApplication.get(context).getLiveSalesEventBus();
        if (!mIsRegistered) {
            eventBus.register(this);
        }
        mIsRegistered = true;
    }

    public void unregister(Context context) {
        EventBus eventBus = BaseApplication.get(context).getLiveSalesEventBus();
        if (mIsRegistered) {
            eventBus.unregister(this);
        }
        mIsRegistered = false;
    }

    /**
     * EventBus finds these handlers by the onEvent method-name prefix and the parameter's event
     * class, so renaming a method or changing its parameter type silently stops delivery.
     */
    public void onEventMainThread(LiveSales.ConnectionSuccess event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onConnected();
        }
    }

    public void onEventMainThread(LiveSales.ConnectionError event) {
        if (mLiveSalesErrorReceiver != null) {
            mLiveSalesErrorReceiver.onConnectionError(event.getException());
        }
    }

    /**
     * A join response passes both the current user's details and the video metadata in a single
     * callback.
     */
    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onJoinRoom(event.getCurrentUserDetails(), event.getVideoMetaData());
        }
    }

    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        if (mLiveSalesErrorReceiver != null) {
            mLiveSalesErrorReceiver.onJoinRoomError(event.getException());
        }
    }

    public void onEventMainThread(LiveSales.BidSentEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onBidSent(event.getLiveBidResponse());
        }
    }

    public void onEventMainThread(LiveSales.BidEventError event) {
        if (mLiveSalesErrorReceiver != null) {
            mLiveSalesErrorReceiver.onBidError(event.getException());
        }
    }

    public void onEventMainThread(LiveSales.NewBidEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onNewBid(event.getBid());
        }
    }

    public void onEventMainThread(LiveSales.CancelledBidEvent event) {
        // This is the only handler that logs its event before forwarding it.
        Log.d("LiveSales", event.toString());
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onCancelledBid(event.getBid());
        }
    }

    public void onEventMainThread(LiveSales.RejectedBidEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onRejectedBid();
        }
    }

    public void onEventMainThread(LiveSales.AskingPriceChangedEvent event) {
        // The state is read even when there is no receiver; it is only passed along when one is
        // set.
        RTState state = event.getState();
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onAskingPriceChanged(state);
        }
    }

    public void onEventMainThread(LiveSales.FairWarningEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onFairWarning(event.getState());
        }
    }

    public void onEventMainThread(LiveSales.LastCallEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLastCall(event.getState());
        }
    }

    public void onEventMainThread(LiveSales.PlainMessageEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onPlainMessage(event.getState());
        }
    }

    public void onEventMainThread(LiveSales.LotResumedEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            // The event's highest bid amount and the current-user flag map onto onLotResumed's
            // lastBid and isHighestBidder parameters.
            mLiveSalesMessageReceiver.onLotResumed(event.getState(), event.getHighestBidAmount(), event.isCurrentUserHighestBidder());
        }
    }

    public void onEventMainThread(LiveSales.LotPausedEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            // Paused, passed and rejected-bid events carry no data to the receiver.
            mLiveSalesMessageReceiver.onLotPaused();
        }
    }

    public void onEventMainThread(LiveSales.LotClosedEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLotClosed(event.getState());
        }
    }

    public void onEventMainThread(LiveSales.WonLotEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLotWon(event.getState());
        }
    }

    public void onEventMainThread(LiveSales.LotMessageEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLotMessage(event.getLotMessage());
        }
    }

    public void onEventMainThread(LiveSales.HighestBidderEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onHighestBidder(event.getState());
        }
    }

    public void onEventMainThread(LiveSales.LotPassedEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onLotPassed();
        }
    }

    public void onEventMainThread(LiveSales.PendingBidsEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onPendingBids(event.getPendingBid());
        }
    }

    public void onEventMainThread(LiveSales.CurrentAbsenteeBidEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onCurrentAbsenteeBid(event.getCurrentAbsenteeBid());
        }
    }

    public void onEventMainThread(LiveSales.OffIncrementBiddingEvent event) {
        if (mLiveSalesMessageReceiver != null) {
            mLiveSalesMessageReceiver.onOffIncrementBidding(event.getOffIncrementBidding());
        }
    }
}
