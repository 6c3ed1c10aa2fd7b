package com.fentazo.auctions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentazo.auctions.adapter.BidHistoryAdapter;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CurrencyUtils;

import java.util.ArrayList;
import java.util.Date;

import de.greenrobot.event.EventBus;

/**
 * The bid history page of the live sale room: what happens on the current lot, newest first
 * (asking price, bids, cancelled bids, the auctioneer's messages, sold or passed). It listens to
 * the live sales EventBus while started.
 */
public class AuctionRoomBidHistoryFragment extends BaseFragment {

    private static final String STATE_HISTORY = "state_history";

    private BidHistoryAdapter mAdapter;

    @Override
    protected String getAnalyticsScreenName() {
        return "AuctionRoomBidHistoryScreen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAdapter = new BidHistoryAdapter(getActivity());
        if (savedInstanceState != null) {
            ArrayList<BidHistoryAdapter.HistoryEvent> events = savedInstanceState.getParcelableArrayList(STATE_HISTORY);
            if (events != null) {
                mAdapter.addItems(events);
            }
        }
        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(mAdapter);
        return listView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAdapter != null) {
            outState.putParcelableArrayList(STATE_HISTORY, mAdapter.getItems());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus eventBus = BaseApplication.get(getActivity()).getLiveSalesEventBus();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus eventBus = BaseApplication.get(getActivity()).getLiveSalesEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    public void onEventMainThread(LiveSales.AskingPriceChangedEvent event) {
        // Only the first asking price of a lot is the opening one.
        if (!mAdapter.hasStartingPriceEvent()) {
            add(BidHistoryAdapter.STARTING_PRICE_EVENT_ID,
                    String.format(getString(R.string.auction_room_history_asking_price_starts_at),
                            amount(event.getState().getAskingPrice())), null);
        }
    }

    public void onEventMainThread(LiveSales.NewBidEvent event) {
        RTBid bid = event.getBid();
        String amount = amount(bid.bid);
        // The amount identifies the bid, so a later cancellation of it can strike it out.
        add(String.valueOf(bid.bid), String.format(getString(R.string.bidding_room_current_bid), amount), null);
    }

    public void onEventMainThread(LiveSales.CancelledBidEvent event) {
        String id = String.valueOf(event.getBid().bid);
        for (BidHistoryAdapter.HistoryEvent historyEvent : mAdapter.getItems()) {
            if (id.equals(historyEvent.getId())) {
                historyEvent.setCancelled(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(LiveSales.FairWarningEvent event) {
        addMessage(event.getState());
    }

    public void onEventMainThread(LiveSales.LastCallEvent event) {
        addMessage(event.getState());
    }

    public void onEventMainThread(LiveSales.PlainMessageEvent event) {
        addMessage(event.getState());
    }

    public void onEventMainThread(LiveSales.LotClosedEvent event) {
        RTState state = event.getState();
        if (state.getHighBid() != null) {
            add(null, String.format(getString(R.string.auction_room_history_sold), amount(state.getHighBid().bid)), null);
        }
    }

    public void onEventMainThread(LiveSales.LotPassedEvent event) {
        add(BidHistoryAdapter.LOT_IS_PASSED_EVENT_ID, getString(R.string.bidding_room_lot_passed), null);
    }

    private void addMessage(RTState state) {
        if (state != null && !TextUtils.isEmpty(state.message)) {
            add(null, state.message, null);
        }
    }

    private void add(String id, String message, String amount) {
        mAdapter.addItem(new Date(), id, message, amount);
        mAdapter.notifyDataSetChanged();
    }

    private String amount(Object value) {
        return CurrencyUtils.getSimpleCurrencyString(String.valueOf(value));
    }
}
