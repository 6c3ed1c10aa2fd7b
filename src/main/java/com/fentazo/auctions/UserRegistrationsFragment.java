/*
 * Lists, in a grid, the auctions where the user has placed at least one bid, using the request and
 * response flow of ClassicAuctionQueryFragment. sendRequest asks the auction controller for
 * registered auctions. The response event is filtered against the user controller's registration
 * entries before being passed to onResponseSuccess. Errors go to onResponseError, an empty result
 * shows a mode-specific empty message, and a tap on the view with id emptyViewLayout sends the
 * user to upcoming auctions through the callbacks.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.fentazo.auctions.adapter.BaseAuctionSummaryAdapter;
import com.fentazo.auctions.adapter.ClassicAuctionsAdapter;
import com.fentazo.auctions.event.GetAuctionsErrorEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.job.auction.GetAuctionsJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserRegistrationsFragment extends ClassicAuctionQueryFragment {

    public static final String SCREEN_NAME = "BidAuctionsScreen";

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    /**
     * The mode is stored for the base class, and showError compares it with
     * MODE_PAST_AUCTION_EVENTS to pick the empty message.
     */
    public static UserRegistrationsFragment createInstance(int mode) {
        UserRegistrationsFragment fragment = new UserRegistrationsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bids_auctions, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checks registration first, so the subscriber is neither registered twice nor
        // unregistered when it was never registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emptyViewLayout:
                if (mCallbacks != null) {
                    mCallbacks.onUpcomingAuctionsClick();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public BaseAuctionSummaryAdapter createWrapperAdapter() {
        // The adapter works in MODE_MY_BIDS and reports item events back to this fragment.
        ClassicAuctionsAdapter adapter = ClassicAuctionsAdapter.createInstance(getActivity(), ClassicAuctionsAdapter.MODE_MY_BIDS);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public AbsListView initAbsListView() {
        return (GridView) findViewById(R.id.bids_auctions_grid);
    }

    @Override
    public void sendRequest(String url) {
        // Every request made through this fragment passes the IsRegistered.ALWAYS flag.
        getBaseApplication().getAuctionController().getAuctions(url, GetAuctionsJob.IsRegistered.ALWAYS);
    }

    @Override
    public boolean handleColumnCount() {
        return false;
    }

    /**
     * EventBus listener for get auctions GetAuctionsResponseEvent. The main thread must NOT be blocked.
     *
     * @param event posted by EventBus
     */
    @Override
    public void onEventMainThread(GetAuctionsResponseEvent event) {
        List<AuctionSummaryEntry> auctionsList = event.entries;
        // The raw response is narrowed before display, so the grid only ever holds auctions with
        // bids.
        final List<AuctionSummaryEntry> bidsAuctions = prepareAuctionsList(auctionsList);
        onResponseSuccess(bidsAuctions, null);
    }

    /**
     * EventBus listener for get auctions GetAuctionsErrorEvent. The main thread must NOT be blocked.
     *
     * @param event posted by EventBus
     */
    @Override
    public void onEventMainThread(GetAuctionsErrorEvent event) {
        onResponseError(new Exception(event.getError()));
    }

    @Override
    protected void showError(Exception ex) {
        // Only the empty-result error is handled here, with a past-bids or placed-bids message
        // chosen by mode; all other errors use the base handling. Nothing is shown when no empty
        // view exists.
        if (mEmptyView != null) {
            if (ex instanceof ClientEmptyResultsException) {
                if (mMode == MODE_PAST_AUCTION_EVENTS) {
                    EmptyViewLayout.Helper.displayNoPastBids(mEmptyView);
                } else {
                    EmptyViewLayout.Helper.displayNoPlacedBids(mEmptyView);
                }
            } else {
                super.showError(ex);
            }
        }
    }

    /**
     * Keeps each auction whose registration has a bid count above zero, in response order, and
     * attaches the registration to it. Example: auctions A, B and C with registrations A (3 bids)
     * and B (0 bids) give just [A].
     */
    private List<AuctionSummaryEntry> prepareAuctionsList(List<AuctionSummaryEntry> auctions) {
        List<AuctionSummaryEntry> preparedAuctions = new ArrayList<>();
        for (AuctionSummaryEntry auction : auctions) {
            RegistrationEntry registrationEntry = getAuctionRegistration(auction.getId());
            if (registrationEntry != null && registrationEntry.getAllBidsCount() > 0) {
                auction.setRegistrationEntry(registrationEntry);
                preparedAuctions.add(auction);
            }
        }
        return preparedAuctions;
    }

    /**
     * Linear scan of the user's registration entries, fetched again on each call, returning the
     * first whose auction id equals id, or null when none matches.
     */
    private RegistrationEntry getAuctionRegistration(String id) {
        RegistrationEntry registrationEntry = null;
        RegistrationEntry[] registrationEntries = getBaseApplication().getUserController().getRegistrationEntries();
        for (RegistrationEntry entry : registrationEntries) {
            if (entry.getAuctionId().equals(id)) {
                registrationEntry = entry;
                break;
            }
        }
        return registrationEntry;
    }
}
