/*
 * Shows a paged list of auction summaries in one of four modes read from the fragment arguments.
 * The mode picks the first-page URL, the layout, the adapter, the analytics name and what the
 * empty view shows or does when clicked. loadPage stores the requested URL in mNextUrl and asks
 * AuctionController for it. Results come back as EventBus events and are used only when their url
 * equals mNextUrl; a success appends entries and takes the next page URL from QueryInfo. An
 * auction-end event, whether from the socket bus or from TimedResponseCache, clears the list and
 * reloads from the first page.
 */
package com.fentazo.auctions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.volley.NoConnectionError;
import com.fentazo.auctions.adapter.BaseAuctionSummaryAdapter;
import com.fentazo.auctions.adapter.CalendarAdapter;
import com.fentazo.auctions.adapter.ClassicAuctionsAdapter;
import com.fentazo.auctions.adapter.EndlessLoaderAdapter;
import com.fentazo.auctions.adapter.PastAuctionsAdapter;
import com.fentazo.auctions.controller.AuctionController;
import com.fentazo.auctions.event.GetAuctionsErrorEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.QueryInfo;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CalendarUtils;
import com.fentazo.auctions.util.TimedResponseCache;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A fragment to render classic (non-live) auctions.
 */
public class ClassicAuctionQueryFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, ClassicAuctionsAdapter.OnClassicAuctionClickListener {
    /**
     * ARG_MODE is built from TAG, so the argument key is specific to this class.
     */
    public static final String TAG = ClassicAuctionQueryFragment.class.getSimpleName();

    public static final String ARG_MODE = TAG + ".mode";

    /**
     * MODE_AUCTION_EVENTS and MODE_UPCOMING_AUCTIONS share the upcoming-auctions URL, the default
     * layout, ClassicAuctionsAdapter and the zero-auctions message. They differ only in analytics
     * name and in what a click on the empty view does.
     */
    public static final int MODE_AUCTION_EVENTS = 0;
    public static final int MODE_CALENDAR = 1;
    public static final int MODE_PAST_AUCTION_EVENTS = 2;
    public static final int MODE_UPCOMING_AUCTIONS = 3;

    /**
     * This is a ListView or a GridView, depending on which layout was inflated or what a subclass
     * returns from initAbsListView.
     */
    private AbsListView mAbsListView;
    protected EmptyViewLayout mEmptyView;

    protected Callbacks mCallbacks;

    /**
     * Holds every entry loaded so far. Because the instance is retained, onActivityCreated can
     * refill a freshly built adapter from it after the view is recreated.
     */
    protected Collection<AuctionSummaryEntry> mAuctionEvents;
    protected BaseAuctionSummaryAdapter mWrappedAdapter;
    /**
     * The endless loader wraps mWrappedAdapter. restartAppending and stopAppending bracket each
     * request.
     */
    private EndlessLoaderAdapter mAdapter;

    /**
     * mBaseUrl is the first page. mNextUrl is the page last requested or next to request; response
     * events for any other URL are dropped.
     */
    private String mBaseUrl;
    private String mNextUrl;

    protected int mMode;

    private boolean mHasError = false;
    /**
     * Holds the last request failure, or a ClientEmptyResultsException when nothing was found; a
     * success resets it to null. onResume uses it to choose between reloading and showing the
     * error again.
     */
    private Exception mLastError;

    /**
     * Creates an instance with the default mode, which is auction events.
     */
    public static ClassicAuctionQueryFragment createInstance() {
        return createInstance(MODE_AUCTION_EVENTS);
    }

    /**
     * Creates a fragment to render classic auctions.
     *
     * @param mode Can be {@link #MODE_AUCTION_EVENTS}, {@link
     * #MODE_PAST_AUCTION_EVENTS}, etc.
     */
    public static ClassicAuctionQueryFragment createInstance(int mode) {
        // The mode goes into the arguments rather than a field, so it is still there when the
        // system recreates the fragment through the empty constructor.
        ClassicAuctionQueryFragment fragment = new ClassicAuctionQueryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        // Each of the four modes maps to a fixed screen name; MODE_AUCTION_EVENTS reports as the
        // bids screen. Any other mode value throws.
        String screenName;
        if (mMode == MODE_UPCOMING_AUCTIONS) {
            screenName = "UpcomingSalesScreen";
        } else if (mMode == MODE_PAST_AUCTION_EVENTS) {
            screenName = "PastSalesScreen";
        } else if (mMode == MODE_CALENDAR) {
            screenName = "CalendarScreen";
        } else if (mMode == MODE_AUCTION_EVENTS) {
            screenName = "MyBidsScreen";
        } else {
            throw new UnsupportedOperationException("ClassicAuctionQueryFragment needs an analytics name for this unknown mode");
        }

        return screenName;
    }

    /**
     * The host activity must implement these; onAttach rejects any activity that does not.
     */
    public interface Callbacks {
        public void onClassicAuctionItemClick(AuctionSummaryEntry item);

        public void onSeePastSalesClick();

        public void onUpcomingAuctionsClick();

        public void onLearnAboutUsClick();

        public void onViewBidsClick(AuctionSummaryEntry item);

        public void onJoinLiveAuctionClick(AuctionSummaryEntry item);
    }

    public ClassicAuctionQueryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps mMode, the URLs, mAuctionEvents and mLastError across
        // configuration changes, because onCreate does not run again. Views and adapters are
        // rebuilt each time.
        setRetainInstance(true);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, or no mode key, the mode stays at 0, which is
            // MODE_AUCTION_EVENTS.
            mMode = args.getInt(ARG_MODE, MODE_AUCTION_EVENTS);
        }

        mAuctionEvents = new ArrayList<AuctionSummaryEntry>();
        // Both URL fields start equal. Once the list is non-empty, hasMoreData reads that as
        // meaning there is no further page.
        if (mMode == MODE_CALENDAR) {
            mNextUrl = mBaseUrl = AuctionsApiURLs.getCalendarURL();
        } else if (mMode == MODE_PAST_AUCTION_EVENTS) {
            mNextUrl = mBaseUrl = AuctionsApiURLs.getPastAuctionsURL();
        } else {
            mNextUrl = mBaseUrl = AuctionsApiURLs.getUpcomingAuctionsURL();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int resId;

        // Each layout must contain R.id.list. R.id.emptyViewLayout is optional, and every use of
        // mEmptyView is null-checked.
        if (mMode == MODE_CALENDAR) {
            resId = R.layout.fragment_calendar_list;
        } else if (mMode == MODE_PAST_AUCTION_EVENTS) {
            resId = R.layout.fragment_past_item_list;
        } else {
            resId = R.layout.fragment_item_list;
        }
        return inflater.inflate(resId, container, false);
    }

    /**
     * Prepares the abslistview as well as the empty view if needed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAbsListView = initAbsListView();

        mEmptyView = (EmptyViewLayout) view.findViewById(R.id.emptyViewLayout);
        if (mEmptyView != null) {
            // Clicks on the empty view go to onClick, which either retries or forwards to the
            // callbacks.
            mEmptyView.setOnClickListener(this);
        }
    }

    /**
     * Wraps the adapter in endless loader adapter.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This needs mAbsListView, which onViewCreated sets before onActivityCreated runs.
        prepareAbsListView();

        // A new adapter is built for each new view and filled from mAuctionEvents, so a retained
        // fragment shows its earlier entries without a new request.
        mWrappedAdapter = createWrapperAdapter();
        mWrappedAdapter.clear();
        mWrappedAdapter.addItems(mAuctionEvents);
        mWrappedAdapter.notifyDataSetChanged();

        mAdapter = new EndlessLoaderAdapter(getActivity(), mWrappedAdapter);
        // The loading footer stays off until loadPage starts a request.
        mAdapter.stopAppending();

        // AbsListView.setAdapter exists only from API 11, hence the lint suppression. On older
        // versions the view is cast, and a type that is neither ListView nor GridView gets no
        // adapter.
        if (Utils.isICS()) {
            mAbsListView.setAdapter(mAdapter);
        } else {
            if (mAbsListView instanceof ListView) {
                ((ListView) mAbsListView).setAdapter(mAdapter);
            } else if (mAbsListView instanceof GridView) {
                ((GridView) mAbsListView).setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // ensure the activity implements the callbacks
        if (!(activity instanceof Callbacks)) {
            // Failing here, at attach time, avoids a ClassCastException on the cast below.
            throw new IllegalArgumentException("Activity must implement this fragment's callbacks");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        // The retained fragment outlives its activity, so the reference is dropped. Most callback
        // uses check it for null.
        mCallbacks = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Three cases. With no error and more to load (an empty list counts as more), mNextUrl is
        // requested again; this also re-requests a page whose response came while the fragment was
        // off the bus. With an error and an empty list, loading restarts from the base URL. With
        // an error and entries shown, the error is displayed again. For example, a page-2 failure
        // over 20 entries takes the third branch.
        if (mLastError == null && hasMoreData()) {
            loadPage(mNextUrl);
        } else if (mWrappedAdapter.getCount() == 0) {
            loadPage();
        } else if (mLastError != null) {
            showError(mLastError);
        }

        // A cached auction end is replayed after the paging decision and may call refresh, which
        // restarts from the base URL.
        handleTimedResponseCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering on both the default bus and the timed-auction socket bus lets the
        // onEventMainThread handlers receive events from either, on the main thread. Events posted
        // between onStop and onStart are not received.
        EventBus.getDefault().register(this);

        EventBus eventBus = BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus();
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        EventBus eventBus = BaseApplication.get(getActivity()).getTimedAuctionSocketEventBus();
        eventBus.unregister(this);
    }

    /**
     * Any auction end throws away every loaded entry and reloads from the first page.
     */
    public void onEventMainThread(TimedAuctionEvent.AuctionEnd event) {
        refresh();
    }

    /**
     * Creates and returns the adapter to be used for rendering purposes.
     * <p>
     * Subclasses can override.
     */
    public BaseAuctionSummaryAdapter createWrapperAdapter() {
        // Only an adapter that is a ClassicAuctionsAdapter gets this fragment as its listener. The
        // calendar, view-lots, view-bids and join-live handlers below depend on that.
        BaseAuctionSummaryAdapter adapter;
        if (mMode == MODE_CALENDAR) {
            adapter = CalendarAdapter.createInstance(getActivity());
        } else if (mMode == MODE_PAST_AUCTION_EVENTS) {
            adapter = PastAuctionsAdapter.createInstance(getActivity());
        } else {
            adapter = ClassicAuctionsAdapter.createInstance(getActivity());
        }

        if (adapter instanceof ClassicAuctionsAdapter) {
            ((ClassicAuctionsAdapter) adapter).setListener(this);
        }

        return adapter;
    }

    /**
     * Subclasses can override this to use their own instances of {@link
     * AbsListView} so that they can configure the abslistview as needed. For
     * example, configure the multi-column passed auction grid view.
     *
     * @return an instance of abslistview
     */
    public AbsListView initAbsListView() {
        return (AbsListView) findViewById(R.id.list);
    }

    /**
     * Returns whether the auctions should be displayed in multiple columns or
     * not. This method returns true only if the given mode is
     * <b>MODE_PAST_AUCTION_EVENTS</b> and the resource
     * <b>R.bool.past_auction_multi_column</b> is set to true.
     */
    public boolean isMultiColumn(int mode) {
        // Reads resources, so the fragment must be attached when this is called.
        return (mode == MODE_PAST_AUCTION_EVENTS) && (getResources().getBoolean(R.bool.past_auction_multi_column));
    }

    /**
     * Optimization to allow subclasses to not handle the column count of grid
     * view. This can come in handy for example - when a subclass just renders a
     * text view.
     */
    public boolean handleColumnCount() {
        return true;
    }

    /**
     * Prepares the grid view by setting 0 for horizontal spacing and vertical
     * spacing. The stretching mode is always set to
     * {@link GridView#STRETCH_COLUMN_WIDTH}; in multi-column mode the number
     * of columns is {@link GridView#AUTO_FIT}, otherwise 1.
     * <p>
     * Note the {@link GridView} must be created using the XML since the XML
     * defines all the necessary values.
     */
    private void prepareGridView(int mode) {
        // The cast relies on the caller; prepareAbsListView calls this only for a GridView.
        GridView gridView = (GridView) mAbsListView;
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(0);

        int columnWidth = 0;
        boolean multiColumn = isMultiColumn(mode);
        if (multiColumn) {
            // if multi-column is allowed, we take min. width from dimens.
            columnWidth = getResources().getDimensionPixelOffset(R.dimen.past_auction_min_width);
        }

        // optimization: handle column count explicitly so that if
        // subclasses want to, they can ignore our processing of column count
        if (handleColumnCount()) {
            // For example, with a 300 px minimum width on a 1000 px grid, AUTO_FIT gives three
            // columns stretched to about 333 px each. A dimension of 0 falls back to a single
            // column.
            if (multiColumn && columnWidth > 0) {
                gridView.setColumnWidth(columnWidth);

                gridView.setNumColumns(GridView.AUTO_FIT);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            } else {
                gridView.setNumColumns(1);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            }
        }
    }

    /**
     * Checks whether there is any more data to be loaded.
     */
    protected boolean hasMoreData() {
        // True when nothing is loaded yet, or when QueryInfo supplied a next URL that differs from
        // the first page. A null next URL, or one equal to mBaseUrl, means the last page was
        // reached.
        return (mWrappedAdapter.getCount() == 0) || (mNextUrl != null && !mNextUrl.equals(mBaseUrl));
    }

    /**
     * Uses the base URL to load the page.
     */
    protected void loadPage() {
        loadPage(mBaseUrl);
    }

    /**
     * Loads the data at the given url.
     */
    protected void loadPage(String url) {
        // mNextUrl is set before sending so that this request's response passes the URL filter,
        // and a response to any earlier URL still in flight is ignored.
        this.mNextUrl = url;
        mAdapter.restartAppending();
        if (mEmptyView != null) {
            EmptyViewLayout.Helper.hide(mEmptyView);
        }
        // The request is asynchronous; its result arrives only as a GetAuctionsResponseEvent or
        // GetAuctionsErrorEvent.
        sendRequest(url);
    }

    public void sendRequest(String url) {
        AuctionController auctionController = BaseApplication.getAppInstance().getAuctionController();
        auctionController.getAuctions(url);
    }

    public void onEventMainThread(GetAuctionsResponseEvent event) {
        if (event.url.equals(mNextUrl)) {
            onResponseSuccess(event.entries, event.queryInfo);
        }
    }

    public void onEventMainThread(GetAuctionsErrorEvent event) {
        if (event.url.equals(mNextUrl)) {
            onResponseError((Exception) event.getError());
        }
    }

    public void onResponseSuccess(Collection<AuctionSummaryEntry> entries, QueryInfo queryInfo) {
        mLastError = null;
        // Entries go both to the adapter for display and to mAuctionEvents, so they survive view
        // recreation.
        mWrappedAdapter.addItems(entries);
        mWrappedAdapter.notifyDataSetChanged();
        mAdapter.stopAppending();
        mAuctionEvents.addAll(entries);
        // The empty check looks at the running total, not this page. An empty later page after
        // earlier entries shows no error.
        if (mAuctionEvents.isEmpty()) {
            mLastError = new ClientEmptyResultsException();
            showError(mLastError);
        }
        // Without QueryInfo, mNextUrl stays at the URL just loaded.
        if (queryInfo != null) {
            mNextUrl = queryInfo.getNextPageURL();
        }
    }

    public void onResponseError(Exception throwable) {
        // The error is kept so that onResume can show it again or restart loading when the list is
        // empty.
        mLastError = throwable;
        Log.e(TAG, "volleyError", throwable);
        mAdapter.stopAppending();

        showError(throwable);
    }

    public void refresh() {
        // The adapter and the retained copy are both cleared. loadPage then resets mNextUrl to the
        // base URL.
        mWrappedAdapter.clear();
        mWrappedAdapter.notifyDataSetChanged();
        mAuctionEvents.clear();
        loadPage();
    }

    /**
     * Refreshes the ListView with the adapter.
     */
    public void refreshAdapter() {
        mWrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        AuctionSummaryEntry item = (AuctionSummaryEntry) adapterView.getItemAtPosition(position);
        if (mCallbacks != null) {
            mCallbacks.onClassicAuctionItemClick(item);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.emptyViewLayout:
                // A connectivity error view retries. Otherwise the action depends on mode:
                // upcoming and calendar open past sales, past sales opens learn-about-us, and
                // auction events reloads.
                if (mEmptyView.getEmptyViewType() == EmptyViewLayout.EmptyViewType.Connectivity) {
                    refresh();
                } else {
                    if (mMode == MODE_UPCOMING_AUCTIONS) {
                        if (mCallbacks != null) {
                            mCallbacks.onSeePastSalesClick();
                        }
                    } else if (mMode == MODE_PAST_AUCTION_EVENTS) {
                        if (mCallbacks != null) {
                            mCallbacks.onLearnAboutUsClick();
                        }
                    } else if (mMode == MODE_CALENDAR) {
                        if (mCallbacks != null) {
                            mCallbacks.onSeePastSalesClick();
                        }
                    } else {
                        refresh();
                    }
                }
                break;
        }
    }

    @Override
    public void onAddToCalendarClick(AuctionSummaryEntry auction) {
        if (auction != null) {
            // Opens a calendar event prefilled with the auction's start time, duration, title and
            // truncated description, then records an analytics event with the auction id.
            CalendarUtils.launchCalendarEvent(getActivity(),
                    auction.getStartTime(),
                    auction.getDurationInMillis(),
                    auction.getTitle(),
                    auction.getTruncatedDescription());

            AnalyticsUtils.getInstance().trackAddToCalendarClickEvent(auction.getId());
        }
    }

    @Override
    public void onViewLotsClick(AuctionSummaryEntry item) {
        if (item != null) {
            if (mCallbacks != null) {
                mCallbacks.onClassicAuctionItemClick(item);

                // The analytics event is recorded only when a callback was actually delivered.
                AnalyticsUtils.getInstance().trackBrowseUpcomingSaleEvent(item.getId());
            }
        }
    }

    @Override
    public void onViewBidsClick(AuctionSummaryEntry item) {
        if (item != null) {
            if (mCallbacks != null) {
                mCallbacks.onViewBidsClick(item);
            }
        }
    }

    @Override
    public final void onJoinLiveAuctionClick(AuctionSummaryEntry item) {
        mCallbacks.onJoinLiveAuctionClick(item);
    }

    protected void showError(Exception e) {
        if (mEmptyView != null) {
            // An empty result shows a mode-specific message. Volley's NoConnectionError shows the
            // connectivity view, which makes an empty-view click retry. Any other error shows the
            // generic message.
            if (e instanceof ClientEmptyResultsException) {
                if (mMode == MODE_CALENDAR) {
                    EmptyViewLayout.Helper.displayNoCalendarEvents(mEmptyView);
                } else if (mMode == MODE_PAST_AUCTION_EVENTS) {
                    EmptyViewLayout.Helper.displayNoPastAuctions(mEmptyView);
                } else {
                    EmptyViewLayout.Helper.displayZeroAuctions(mEmptyView);
                }
            } else if (e instanceof NoConnectionError) {
                EmptyViewLayout.Helper.displayConnectivityError(mEmptyView);
            } else {
                EmptyViewLayout.Helper.displayUnknownError(mEmptyView);
            }
        }
    }

    private void prepareAbsListView() {
        // Item clicks reach onItemClick, which reads the entry from the adapter at that position.
        mAbsListView.setSelector(R.drawable.list_selector_holo_light);
        mAbsListView.setOnItemClickListener(this);
        if (mAbsListView instanceof GridView) {
            prepareGridView(mMode);
        }
    }

    private void handleTimedResponseCache() {
        // A cached auction end is handled as if it had arrived on the bus, which triggers a
        // refresh. The cache's auction-end list is then cleared so the next resume does not replay
        // it.
        RTAuctionEnd rtAuctionEnd = TimedResponseCache.getInstance().getRTAuctionEnd();
        if (rtAuctionEnd != null) {
            onEventMainThread(new TimedAuctionEvent.AuctionEnd(rtAuctionEnd));
            TimedResponseCache.getInstance().getRTAuctionEndList().clear();
        }
    }
}
