/*
 * Displays a paged list or grid of auction lots fetched from a base URL, with the layout and
 * header text chosen by a mode integer, a category, filter state and search terms. loadPage stores
 * the requested URL in mRequestUrl and asks the lot controller for it; the answer comes back later
 * as a LotQueryResponseEvent or LotQueryErrorEvent on the default EventBus, and only the event
 * carrying that same URL is applied, so only one page request is pending at a time. Timed-auction
 * socket events on a second bus patch bids, end times and results into matching rows, and events
 * cached in TimedResponseCache are replayed through the same handlers on resume. initGridView must
 * run after the view exists and before any page load, since loadPage and the event handlers use
 * the pagination helper it builds. Clicks and saved-search actions go to the host activity through
 * optional callback interfaces.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentazo.auctions.adapter.lots.LotListAdapterFactory;
import com.fentazo.auctions.adapter.lots.LotListRecyclerAdapter;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.SaveSearchErrorEvent;
import com.fentazo.auctions.event.SaveSearchSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.svc.node.QueryInfo;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;
import com.fentazo.auctions.ui.widget.fastscroller.VerticalFastScroller;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationHelper;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationRecyclerAdapter;
import com.fentazo.auctions.util.AuctionMessagesUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.TimedResponseCache;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * An auction catalog list fragment
 */

public class LotQueryFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, LotListRecyclerAdapter.PlaceBidItemListener,
        LotListRecyclerAdapter.WatchLotItemListener {
    /**
     * Length in milliseconds of the fade-in played when the first page of lots appears in an empty
     * list.
     */
    private static final int FADE_DURATION = 400;
    public static final int MODE_AUCTION_LOTS = 0;
    public static final int MODE_AUCTION_RESULTS = 1;
    public static final int MODE_AUCTION_SEARCH_LOTS = 2;
    public static final int MODE_AUCTION_SEARCH_PAST_LOTS = 3;
    public static final int MODE_AUCTION_LOT_IMAGE_GRID = 4;
    public static final int MODE_AUCTION_SEARCH_LOTS_IMAGE_GRID = 5;
    public static final int MODE_AUCTION_PAST_LOTS = 11;
    public static final int MODE_BIDDING_ROOM = 10;

    public static final int MODE_AUCTION_LOTS_WITH_HEADER = 100;
    public static final int MODE_AUCTION_RESULTS_WITH_HEADER = 200;
    public static final int MODE_AUCTION_RESULTS_PAST = 8;

    public static final String TAG = LotQueryFragment.class.getSimpleName();

    /**
     * Argument keys carry TAG as a prefix, e.g. ARG_MODE is "LotQueryFragment.mode".
     */
    public static final String ARG_MODE = TAG + ".mode";
    public static final String ARG_CATEGORY = TAG + ".category";
    public static final String ARG_ALL_LOST = TAG + ".allLost";
    public static final String ARG_BASE_URL = TAG + ".baseUrl";
    public static final String ARG_SEARCH_TERM = TAG + ".searchTerm";

    private Callbacks mCallbacks;
    private PlaceBidCallbacks mPlacebidCallbacks;
    private WatchLotItemCallback mWatchLotItemCallback;
    private EmptyViewCallback mEmptyViewCallback;
    private SavedSearchesCallback mSavedSearchesCallback;

    private RecyclerView mGridView;
    private ProgressBar mProgressBar;
    /**
     * Last load failure, or null after a successful response; hasMoreData and onActivityCreated
     * read it to decide whether to load again or show the error view.
     */
    private Exception mLastError;
    /**
     * URL of the next page to fetch; starts equal to mBaseUrl and is replaced by the response's
     * next-page URL, which may be null after the last page.
     */
    private String mNextUrl;
    private String mBaseUrl;
    /**
     * -1 marks that no mode has been chosen yet, so onCreate takes the mode from the arguments
     * only in that case.
     */
    private int mMode = -1;
    private String mCategory;
    private ViewGroup mHeaderContainer;
    private TextView mHeader;
    private String mSearchTerms;
    private EmptyResultsInfo mEmptyResultsInfo;
    private LotListRecyclerAdapter mLotListRecyclerAdapter;
    /**
     * Lots received so far, in arrival order, kept beside the adapter's own list; its emptiness
     * decides whether the empty-results error is shown and whether cached socket events are
     * replayed.
     */
    private List<AuctionLotSummaryEntry> mLotItems;
    private SavedSearchEntry mSavedSearchEntry;
    private boolean mIsFiltered = false;
    private boolean mUseSession;
    private Button mSavedSearchActionButton;
    private View mSavedSearchStatusView;
    private boolean mIsSavedSearch = false;
    private boolean mIsAllLost = false;
    /**
     * True when there is no saved-search entry or it has no notification period; hides the
     * notification hint in the header.
     */
    private boolean mIsNotificationNever;
    private View mSavedSearchHintView;
    private AuctionSummaryEntry mAuction;
    /**
     * Set when jumpToLot runs while the fragment isn't resumed, so that onResume sends the
     * single-lot request instead.
     */
    private boolean mIsNeededToScrollToActiveOnResume = false;
    /**
     * True between onResume and onPause.
     */
    private boolean mIsResumed;
    private SmartPaginationHelper mSmartPaginationHelper;
    /**
     * First cached auction-end message already applied to this auction, so later resumes don't
     * reload the list again for it.
     */
    private RTAuctionEnd mRtAuctionEnd;
    /**
     * String representing the URL currently being loaded
     */
    private String mRequestUrl;
    /**
     * Single-lot URL built by jumpToLot; a response with this URL is used only to scroll to the
     * lot, never to add rows.
     */
    private String mJumpToLotRequestUrl;

    public LotQueryFragment() {
    }

    public static LotQueryFragment createInstance(final String baseUrl, final int mode) {
        return createInstance(baseUrl, mode, null, false);
    }

    public static LotQueryFragment createInstance(final String baseUrl, final int mode,
                                                  final String searchTerm) {
        return createInstance(baseUrl, mode, searchTerm, false);
    }

    public static LotQueryFragment createInstance(final String baseUrl, final int mode,
                                                  final boolean isAllLost) {
        return createInstance(baseUrl, mode, null, isAllLost);
    }

    /**
     * Every overload ends here; the shorter ones pass a null search term and false for isAllLost.
     * The values go into the arguments bundle and are read back in onCreate.
     */
    public static LotQueryFragment createInstance(final String baseUrl, final int mode,
                                                  final String searchTerm,
                                                  final boolean isAllLost) {
        final LotQueryFragment fragment = new LotQueryFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(ARG_BASE_URL, baseUrl);
        arguments.putInt(ARG_MODE, mode);
        arguments.putString(ARG_SEARCH_TERM, searchTerm);
        arguments.putBoolean(ARG_ALL_LOST, isAllLost);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Returns null, so no screen name is reported for this fragment.
     */
    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in the flags
        final Bundle arguments = getArguments();
        // Without arguments the URLs, mode and flags keep their field defaults, so mMode stays -1.
        if (arguments != null) {
            mBaseUrl = arguments.getString(ARG_BASE_URL);
            // Starting mNextUrl at the base URL makes the first onResume load page one through
            // hasMoreData and loadPage.
            mNextUrl = mBaseUrl;
            // The argument mode is applied only while mMode still holds -1, so a mode already
            // stored on this instance is kept.
            if (mMode == -1) {
                mMode = arguments.getInt(ARG_MODE, MODE_AUCTION_LOTS);
            }
            mCategory = arguments.getString(ARG_CATEGORY);
            mIsAllLost = arguments.getBoolean(ARG_ALL_LOST, false);
            mSearchTerms = arguments.getString(ARG_SEARCH_TERM, null);
        }
        // Passed to every getLots call from loadPage, so registered users send their session with
        // lot requests.
        mUseSession = AuthController.getInstance().isRegistered();
        mLotItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the fragment's view
        final View root = inflater.inflate(R.layout.fragment_lot_list, container, false);
        mGridView = ((RecyclerView) root.findViewById(R.id.list));
        mProgressBar = ((ProgressBar) root.findViewById(R.id.progressBar));
        mHeader = ((TextView) root.findViewById(R.id.lots_header));
        mHeaderContainer = ((ViewGroup) root.findViewById(R.id.headerContainer));
        mSavedSearchStatusView = root.findViewById(R.id.lblSavedSearchSavedStatus);
        mSavedSearchActionButton = ((Button) root.findViewById(R.id.btnSavedSearchesAction));
        mSavedSearchHintView = root.findViewById(R.id.headerNotificationHint);
        mSavedSearchActionButton.setOnClickListener(this);
        // The save-search button is made visible only in plain search mode when the tenant enables
        // saved searches; in other modes it keeps the layout's visibility.
        if (TenantBuildRules.getInstance().isSavedSearchesEnabled() && mMode == MODE_AUCTION_SEARCH_LOTS) {
            mSavedSearchActionButton.setVisibility(View.VISIBLE);
            mIsNotificationNever = mSavedSearchEntry == null || mSavedSearchEntry.getPeriod() == null;
        }
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each callback is kept only if the activity implements its interface; the others stay
        // null, and the bid, watch, empty-view and saved-search handlers check for null before
        // calling them.
        if (activity instanceof Callbacks)
            mCallbacks = ((Callbacks) activity);
        if (activity instanceof PlaceBidCallbacks)
            mPlacebidCallbacks = ((PlaceBidCallbacks) activity);
        if (activity instanceof WatchLotItemCallback)
            mWatchLotItemCallback = ((WatchLotItemCallback) activity);
        if (activity instanceof EmptyViewCallback)
            mEmptyViewCallback = ((EmptyViewCallback) activity);
        if (activity instanceof SavedSearchesCallback)
            mSavedSearchesCallback = ((SavedSearchesCallback) activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid is built here rather than in onCreateView because initGridView looks up the
        // fast scroller through getView(), which returns the view only after onCreateView has
        // returned.
        initGridView();
        // An error kept from before, for example when the view is rebuilt, is shown again on the
        // new adapter.
        if (mLastError != null) {
            mLotListRecyclerAdapter.showError(mHeaderContainer, mMode,
                    mEmptyResultsInfo, mBaseUrl, this, mLastError);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Two buses feed this fragment: the default one carries lot query, saved-search and
        // profile events, and the timed-auction socket bus carries live bid and end messages; both
        // registrations are undone in onStop, so a stopped fragment receives neither.
        EventBus.getDefault().register(this);
        EventBus eventBus = BaseApplication.get(getActivity())
                .getTimedAuctionSocketEventBus();
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
        EventBus eventBus = BaseApplication.get(getActivity())
                .getTimedAuctionSocketEventBus();
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the next page whenever there's no recorded error or a further page URL; loadPage
        // itself does nothing while another request is pending.
        if (hasMoreData()) {
            loadPage(mNextUrl);
        }

        // mIsResumed becomes true before the deferred jump, so jumpToLot calls made from now on
        // send their request at once.
        mIsResumed = true;
        if (mIsNeededToScrollToActiveOnResume) {
            callJumpToLotRequest();
        }
        // Socket events cached while this fragment wasn't listening are replayed now, then the
        // adapter redraws all rows.
        handleTimedResponseCache();
        mSmartPaginationHelper.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResumed = false;
    }

    @Override
    public void onPlaceBidItemClick(int position, AuctionLotSummaryEntry item) {
        if (mPlacebidCallbacks != null)
            mPlacebidCallbacks.onPlaceBidItemClick(position, item);
    }

    @Override
    public void onWatchLotItemClick(int position, AuctionLotSummaryEntry item) {
        if (mWatchLotItemCallback != null)
            mWatchLotItemCallback.onWatchLotItemClick(position, item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The activity handles the tap when it implements EmptyViewCallback; otherwise the
            // empty-watched-lots message closes the activity, and any other empty state reloads
            // from the base URL.
            case R.id.emptyViewLayout: {
                if (mEmptyViewCallback != null) {
                    mEmptyViewCallback.onBrowseLotsClicked();
                } else if (mEmptyResultsInfo != null && mEmptyResultsInfo
                        .getMessageTextResId() == R.string.empty_zero_watched_lots) {
                    getActivity().finish();
                } else {
                    refresh();
                }
                break;
            }
            case R.id.btnSavedSearchesAction: {
                // Nothing happens without a SavedSearchesCallback. Once the search is saved the
                // button opens the saved-search list; before that it saves the current terms,
                // creating a weekly entry if none was set, and the outcome arrives as
                // SaveSearchSuccessEvent or SaveSearchErrorEvent.
                if (mSavedSearchesCallback != null) {
                    if (mIsSavedSearch) {
                        mSavedSearchesCallback.onShowSavedSearchesClicked();
                    } else {
                        if (mSavedSearchEntry == null) {
                            mSavedSearchEntry = new SavedSearchEntry(null, mSearchTerms);
                            mSavedSearchEntry.setPeriod(AddSavedSearchFragment.WEEKLY);
                        }
                        BaseApplication.getAppInstance().getSearchController().saveSearch(mSavedSearchEntry);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Load the next page when the user scrolls near the end
        final int lastVisible = firstVisibleItem + visibleItemCount;
        // Example: first visible 10 and 8 visible gives lastVisible 18; with 20 items 21 > 20
        // starts a load, with 21 items it does not, so loading begins once no more than two rows
        // remain below the visible ones.
        if (visibleItemCount > 0 && lastVisible + 3 > totalItemCount) {
            if (hasMoreData()) {
                loadPage(mNextUrl);
            }
        }
    }

    /**
     * Applies a page only when its URL equals the pending mRequestUrl; a response for any other
     * URL, such as one dropped by refresh, falls through to the jump check and is otherwise
     * ignored.
     */
    public void onEventMainThread(final LotQueryResponseEvent event) {
        final String reqUrl = event.getRequestUrl();
        LogUtil.LOGD(TAG, "onResponse reqUrl=%s", reqUrl);
        if (reqUrl.equals(mRequestUrl)) {
            mLastError = null;
            final QueryInfo queryInfo = event.getQueryInfo();
            final Collection<AuctionLotSummaryEntry> results = event.getLots();
            // Counted before adding, so the fade-in below plays only when the list was empty, that
            // is for the first page.
            int prevItemCount = mSmartPaginationHelper.getAdapter().getItemCount();
            mLotItems.addAll(results);

            // The total and the page's start offset let the pagination helper place these lots at
            // their position within the whole result set.
            mSmartPaginationHelper.setTotalItems(queryInfo.total_num_results);
            mSmartPaginationHelper.addItems((List<AuctionLotSummaryEntry>) results,
                    queryInfo.page_start_offset);
            mProgressBar.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            if (prevItemCount == 0 && Utils.isICS()) {
                mGridView.setAlpha(0f);
                mGridView.animate().setDuration(FADE_DURATION).alpha(1f).start();
            }
            // A successful response with no lots so far is turned into an empty-results error;
            // otherwise the first lot's auction becomes mAuction, which the auction-end handler
            // and the cache replay compare against.
            if (mLotItems.isEmpty()) {
                mLastError = new ClientEmptyResultsException();

                mLotListRecyclerAdapter.showError(mHeaderContainer,
                        mMode, mEmptyResultsInfo, mBaseUrl, this, mLastError);
            } else
                mAuction = mLotItems.get(0).getAuction();

            // Header text needs resources, so it is only set while the fragment is attached to its
            // activity.
            if (isAdded()) {
                // Search modes and category lists show a count header: filtered results name the
                // search terms, otherwise the category is named if present, else the search terms;
                // a filtered non-search list shows only the count, and any other list hides the
                // header.
                if (mMode == LotQueryFragment.MODE_AUCTION_SEARCH_LOTS ||
                        mMode == LotQueryFragment.MODE_AUCTION_SEARCH_PAST_LOTS ||
                        mMode == LotQueryFragment.MODE_AUCTION_SEARCH_LOTS_IMAGE_GRID ||
                        (mCategory != null && !mCategory.isEmpty())) {
                    if (mIsFiltered)
                        mHeader.setText(String.format(getResources().getString(R.string.header_lots_search_filter),
                                queryInfo.total_num_results, mSearchTerms));
                    else if (mCategory != null && !mCategory.isEmpty())
                        mHeader.setText(String.format(getResources().getString(R.string.header_lots_search_category),
                                queryInfo.total_num_results, mCategory));
                    else
                        mHeader.setText(String.format(getResources().getString(R.string.header_lots_search),
                                queryInfo.total_num_results, mSearchTerms));
                    mHeaderContainer.setVisibility(View.VISIBLE);
                } else if (mIsFiltered) {
                    mHeader.setText(String.format(getResources().getString(R.string.header_lots_filter),
                            queryInfo.total_num_results));
                    mHeaderContainer.setVisibility(View.VISIBLE);
                } else {
                    mHeaderContainer.setVisibility(View.GONE);
                }

                // Saved-search controls are updated only when an entry exists, which
                // setSavedSearchEntry or a save click supplies.
                if (mSavedSearchEntry != null) {
                    mSavedSearchActionButton.setText(mIsSavedSearch ?
                            getString(R.string.view_searches) : getString(R.string.save_search));
                    mSavedSearchStatusView.setVisibility(mIsSavedSearch ? View.VISIBLE : View.GONE);
                    mSavedSearchHintView.setVisibility(mIsNotificationNever ? View.GONE : View.VISIBLE);
                }
            }

            // Clearing mRequestUrl frees loadPage for the next request; mNextUrl becomes whatever
            // next-page URL the response gives, null after the last page.
            mNextUrl = queryInfo.getNextPageURL();
            mRequestUrl = null;

        } else if (reqUrl.equals(mJumpToLotRequestUrl)) {
            // Only a jump response that found the lot scrolls the list, after hiding the keyboard.
            if (event.getQueryInfo().total_num_results > 0) {
                hideKeyboard();
                // page_start_offset counts lots; the list's rows start after its header rows
                smoothScrollToActiveLot(event.getQueryInfo().page_start_offset
                        + mLotListRecyclerAdapter.getItemCount() - mLotListRecyclerAdapter.getCount());
            }
        }
    }

    public void onEventMainThread(final LotQueryErrorEvent event) {
        final String reqUrl = event.getUrl();
        LogUtil.LOGD(TAG, "onError reqUrl=%s", reqUrl);
        // Only an error event whose URL equals the one stored in mRequestUrl is handled.
        if (reqUrl != null && reqUrl.equals(mRequestUrl)) {
            mLastError = (Exception) event.getError();
            LogUtil.LOGE(TAG, mLastError, "Error loading page");
            mProgressBar.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            // With no rows shown the real error is displayed and the grid hidden; with rows
            // already shown an empty-results notice is used instead and the grid stays visible.
            if (mSmartPaginationHelper.getAdapter().getItemCount() == 0) {
                mLotListRecyclerAdapter.showError(mHeaderContainer,
                        mMode, mEmptyResultsInfo, mBaseUrl, this, mLastError);
                mGridView.setVisibility(View.GONE);
            } else {
                mLotListRecyclerAdapter.showError(mHeaderContainer,
                        mMode, mEmptyResultsInfo, mBaseUrl, this, new ClientEmptyResultsException());
            }
            // Clearing the pending URL allows another loadPage; hasMoreData now allows automatic
            // retries only when mNextUrl holds a URL other than the base URL, so a failed first
            // page is loaded again only through refresh.
            mRequestUrl = null;
        }
    }

    /**
     * A new bid updates its row; unless the tenant enables lot item review, the user's profile is
     * also refreshed through the user controller.
     */
    public void onEventMainThread(TimedAuctionEvent.Bid aBid) {
        timedBidEventHandler(aBid.getRtTimedBid());
        if (!TenantBuildRules.getInstance().isLotItemReviewEnabled())
            getUserController().refreshUserProfile();
    }

    public void onEventMainThread(TimedAuctionEvent.Outbid aOutbid) {
        timedBidEventHandler(aOutbid.getRtOutbid());
    }

    /**
     * Finds the row whose id equals the message's row id and copies the sold price, winning bid
     * and status into it; index counts the rows before the match, so it is the adapter position
     * passed to updateItem. No match leaves the list as it is.
     */
    public final void onEventMainThread(TimedAuctionEvent.AuctionLotEnd aAuctionLotEnd) {
        LogUtil.LOGD(TAG, "Event: " + aAuctionLotEnd);
        int index = 0;

        AuctionLotSummaryEntry item = null;
        final RTAuctionLotEnd rtAuctionLotEnd = aAuctionLotEnd.getRtAuctionLotEnd();
        final List<AuctionLotSummaryEntry> items = ((LotListRecyclerAdapter) mSmartPaginationHelper
                .getAdapter()).getItems();

        for (AuctionLotSummaryEntry ent : items) {
            String id = rtAuctionLotEnd.getRowId();
            if (Utils.equals(ent.getId(), id)) {
                item = ent;
                break;
            }
            ++index;
        }

        if (item != null) {
            item.setSoldPrice(rtAuctionLotEnd.getSoldPrice());
            item.setWinning_bid_id(rtAuctionLotEnd.getWinningBidId());
            item.setTimedAuctionBid(rtAuctionLotEnd.getWinningBid());
            item.setStatus(rtAuctionLotEnd.getStatus());
            updateItem(index, item);
        }
    }

    private List<AuctionLotSummaryEntry> getLots() {
        return ((LotListRecyclerAdapter) mSmartPaginationHelper.getAdapter()).getItems();
    }

    /**
     * Only a message for the auction held in mAuction reloads the list, and then the cached
     * auction-end messages are discarded so a later resume doesn't replay them.
     */
    public final void onEventMainThread(TimedAuctionEvent.AuctionEnd aMsg) {
        LogUtil.LOGD(TAG, "Event: " + aMsg);
        if (AuctionMessagesUtils.isMessageForAuction(aMsg, mAuction)) {
            refresh();
            TimedResponseCache.getInstance().getRTAuctionEndList().clear();
        }
    }

    /**
     * Each shown lot is compared with every lot in the message, and each match gets the new
     * status, end time, price and winning bid; index follows the outer loop, so it is the shown
     * lot's adapter position.
     */
    public final void onEventMainThread(TimedAuctionEvent.AuctionLotGroupExtendedEndTime aMsg) {
        LogUtil.LOGD(TAG, "Event: " + aMsg);

        AuctionLotSummaryEntry shownLot;
        int index = 0;
        for (Iterator<AuctionLotSummaryEntry> iter =
                ((LotListRecyclerAdapter) mSmartPaginationHelper.getAdapter())
                        .getItems().iterator(); iter.hasNext(); ++index) {
            shownLot = iter.next();
            RTAuctionLotGroupExtendedEndTime rtExtendedEndTime =
                    aMsg.getRtAuctionLotGroupExtendedEndTime();
            List<AuctionLotSummaryEntry> extendedLots = rtExtendedEndTime.getLots();
            for (AuctionLotSummaryEntry extendedLot : extendedLots) {
                if (Utils.equals(extendedLot.getId(), shownLot.getId())) {
                    shownLot.setStatus(extendedLot.getStatus());
                    shownLot.setExtendedEndTime(extendedLot.getExtendedEndTimeString());
                    shownLot.setSoldPrice(extendedLot.getSoldPriceValue());
                    shownLot.setWinning_bid_id(extendedLot.getWinningBidId());
                    shownLot.setTimedAuctionBid(extendedLot.getTimedAuctionBid());
                    shownLot.setStatus(extendedLot.getStatus());
                    updateItem(index, shownLot);
                }
            }
        }
    }

    /**
     * Marks the search as saved, so the next button click opens the saved-search list, and tells
     * the activity the terms were saved.
     */
    public void onEventMainThread(SaveSearchSuccessEvent event) {
        mIsSavedSearch = true;
        mSavedSearchActionButton.setText("View Searches");
        mSavedSearchStatusView.setVisibility(View.VISIBLE);
        if (mSavedSearchesCallback != null) {
            mSavedSearchesCallback.onSearchTermSaved();
        }
    }

    /**
     * Leaves the fragment in the unsaved state and makes the button usable.
     */
    public void onEventMainThread(SaveSearchErrorEvent event) {
        mSavedSearchActionButton.setEnabled(true);
    }

    /**
     * Shared by bid and outbid messages: finds the first row whose id equals the lot id from the
     * message and copies the bid, extended end time, status, sold price and winning bid into it.
     * The break comes before the loop's ++index, so index stays the matched row's position.
     */
    public final void timedBidEventHandler(final RTTimedBid aRtTimedBid) {
        int index = 0;
        AuctionLotSummaryEntry item = null;

        final List<AuctionLotSummaryEntry> items = ((LotListRecyclerAdapter) mSmartPaginationHelper
                .getAdapter()).getItems();

        for (Iterator<AuctionLotSummaryEntry> i = items.iterator();
             i.hasNext(); ++index) {
            AuctionLotSummaryEntry entry = i.next();
            String id = AuctionMessagesUtils.getAuctionLotId(aRtTimedBid);
            if (Utils.equals(entry.getId(), id)) {
                item = entry;
                break;
            }
        }
        if (item != null) {
            item.setTimedAuctionBid(aRtTimedBid.getBid());
            item.setExtendedEndTime(aRtTimedBid.getAuctionLot().getExtendedEndTimeString());
            item.setStatus(aRtTimedBid.getAuctionLot().getStatus());
            item.setSoldPrice(aRtTimedBid.getAuctionLot().getSoldPriceValue());
            item.setWinning_bid_id(aRtTimedBid.getAuctionLot().getWinningBidId());
            item.setStatus(aRtTimedBid.getAuctionLot().getStatus());
            updateItem(index, item);
        }
    }

    /**
     * Refreshes the auction info fragment held by the adapter, if there is one, and redraws all
     * rows.
     */
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        ClassicAuctionInfoFragment classicAuctionInfoFragment =
                mLotListRecyclerAdapter.getAuctionInfoFragment();
        if (classicAuctionInfoFragment != null)
            classicAuctionInfoFragment.refresh();
        mSmartPaginationHelper.getAdapter().notifyDataSetChanged();
    }

    /**
     * Initialize the grid view and the adapter
     */
    protected void initGridView() {
        // The list mode maps to an adapter mode; the past-lot mode and both search-list modes
        // share the value 6.
        int adapterMode;
        if (mMode == MODE_AUCTION_LOT_IMAGE_GRID)
            adapterMode = LotListRecyclerAdapter.MODE_IMAGES_WITH_AUCTION_HEADER;
        else if (mMode == MODE_AUCTION_LOTS_WITH_HEADER ||
                mMode == MODE_AUCTION_RESULTS_WITH_HEADER)
            adapterMode = LotListRecyclerAdapter.MODE_LOTS_WITH_SIMPLE_AUCTION_HEADERS;
        else if (mMode == MODE_AUCTION_PAST_LOTS)
            adapterMode = 6;
        else if (mMode == MODE_AUCTION_SEARCH_LOTS || mMode == MODE_AUCTION_SEARCH_PAST_LOTS)
            adapterMode = 6;
        else if (mMode == MODE_AUCTION_SEARCH_LOTS_IMAGE_GRID)
            adapterMode = LotListRecyclerAdapter.MODE_SEARCH_RESULTS_GRID;
        else
            adapterMode = LotListRecyclerAdapter.MODE_WITH_AUCTION_HEADER;
        // These two checks run last and override the mapping above, with the bidding room winning
        // over all-lost: MODE_BIDDING_ROOM with mIsAllLost true gives the adapter's
        // MODE_BIDDING_ROOM.
        if (mIsAllLost)
            adapterMode = LotListRecyclerAdapter.MODE_ALL_LOST;
        if (mMode == MODE_BIDDING_ROOM)
            adapterMode = LotListRecyclerAdapter.MODE_BIDDING_ROOM;
        // Non-grid modes use two columns for premium-layout tenants, else the column count from
        // resources.
        int noOfColumns;
        // Image grid adapter modes use four columns
        if (adapterMode == LotListRecyclerAdapter.MODE_SEARCH_RESULTS_GRID || adapterMode == LotListRecyclerAdapter.MODE_IMAGES_WITH_AUCTION_HEADER) {
            noOfColumns = 4;
        } else if (TenantBuildRules.getInstance().hasPremiumLayout()) {
            noOfColumns = 2;
        } else {
            noOfColumns = getResources().getInteger(R.integer.lot_list_number_of_columns);
        }
        // A new adapter and pagination helper replace any earlier ones each time this runs, as
        // happens on every setMode call.
        mLotListRecyclerAdapter = LotListAdapterFactory
                .createAdapterInstance(getActivity(), getChildFragmentManager(), mAuction,
                        adapterMode);
        mLotListRecyclerAdapter.setWatchLotItemListener(this);
        mLotListRecyclerAdapter.setPlaceBidItemListener(this);
        mSmartPaginationHelper = new SmartPaginationHelper(getActivity(), mGridView, noOfColumns,
                mLotListRecyclerAdapter);
        mSmartPaginationHelper.setSmartPaginationListener(
                new SmartPaginationRecyclerAdapter.SmartAdapterPaginationListener() {
                    @Override
                    public void onPageLoad(int page, int itemsPerPage) {
                        // The helper asks for pages by number; page 3 with 20 items per page
                        // requests offset 60 and page size 20 from the base URL.
                        loadPage(new AuctionsApiUrlParamBuilder(mBaseUrl)
                                .setOffset(page * itemsPerPage)
                                .setPageSize(itemsPerPage)
                                .build()
                        );
                    }
                });
        mSmartPaginationHelper.setOnItemClickListener(
                new SmartPaginationRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, final AuctionLotSummaryEntry item) {
                        mCallbacks.onLotItemClick(position, item);
                    }
                });
        VerticalFastScroller verticalFastScroller = (VerticalFastScroller)
                getView().findViewById(R.id.fastscroll);
        verticalFastScroller.setRecyclerView(mGridView);
    }

    /**
     * Return true if there was no error or there is another page to load
     */
    protected boolean hasMoreData() {
        // After a success mLastError is null, so this is true even on the last page; loadPage then
        // receives a null mNextUrl and records an empty-results error, after which this returns
        // false. After a failure it is true only when mNextUrl names a page other than the base
        // URL.
        return mLastError == null
                || (mNextUrl != null && !mNextUrl.equals(mBaseUrl));
    }

    /**
     * Load the specified page
     */
    protected void loadPage(String reqUrl) {
        // Does nothing while another request is pending; the response and error handlers and
        // refresh clear mRequestUrl.
        if (mRequestUrl == null) {
            // The spinner shows only when the list has no rows, so later pages load without it.
            if (mSmartPaginationHelper.getAdapter().getCount() == 0) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            mGridView.setVisibility(View.VISIBLE);
            mRequestUrl = reqUrl;

            // A null URL marks the end of the results: no request is sent and mRequestUrl stays
            // null.
            if (mRequestUrl == null) {
                mLastError = new ClientEmptyResultsException();
            } else {
                AuctionsApiUrlParamBuilder auctionsApiUrlParamBuilder =
                        new AuctionsApiUrlParamBuilder(mRequestUrl);

                Fieldset[] fieldsets = TenantBuildRules.getInstance().getLotQueryFieldsets();

                // Tenant fieldsets are added only when the URL has no fieldset parameter yet; the
                // rebuilt URL becomes mRequestUrl, so responses are matched against the URL
                // actually requested.
                if (fieldsets != null && !mRequestUrl.contains("fieldset")) {
                    auctionsApiUrlParamBuilder.setFieldset(Arrays.asList(fieldsets));
                }

                mRequestUrl = auctionsApiUrlParamBuilder.build();

                LogUtil.LOGD(TAG, "loadPage reqUrl=%s", mRequestUrl);

                LotController lotController = getLotController();
                if (lotController != null) {
                    lotController.getLots(mRequestUrl, mUseSession);
                }
            }
        }
    }

    /**
     * Clear the view and reload all the data
     */
    public void refresh() {
        LogUtil.LOGD(TAG, "Entered refresh()");
        // Dropping the pending URL makes loadPage usable again and makes any response still
        // arriving for it be ignored.
        if (mRequestUrl != null) {
            mRequestUrl = null;
        }
        // Before initGridView has run there is no helper, so nothing is cleared or loaded.
        if (mSmartPaginationHelper != null) {
            SmartPaginationRecyclerAdapter lotAdapter =
                    mSmartPaginationHelper.getAdapter();
            if (lotAdapter != null) {
                lotAdapter.removeAll();
            }

            mLotItems.clear();
            // Starts again from page one at the base URL.
            loadPage(mBaseUrl);
        }
    }

    /**
     * Set the base url to use for the actual query
     */
    public void setBaseUrl(final String baseUrl, final String searchTerms,
                           final boolean isFiltered) {
        // Changing the base URL forgets the saved-search entry and reloads; mNextUrl is reset too,
        // so hasMoreData compares against the new base.
        mNextUrl = baseUrl;
        mBaseUrl = baseUrl;
        mSavedSearchEntry = null;
        mSearchTerms = searchTerms;
        mIsFiltered = isFiltered;
        refresh();
    }

    /**
     * Set the search terms and whether the results are filtered
     */
    public void setSearchTerms(final String searchTerms, final boolean isFiltered) {
        // Unlike setBaseUrl this doesn't reload; the new values show in the header after the next
        // response.
        mSearchTerms = searchTerms;
        mIsFiltered = isFiltered;
    }

    public void setSavedSearchEntry(final SavedSearchEntry savedSearchEntry, boolean isSavedSearch) {
        mIsSavedSearch = isSavedSearch;
        mSavedSearchEntry = savedSearchEntry;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Set the mode to whatever we want.  This is used to switch between views with the same controller
     */
    public void setMode(final int mode) {
        // Needs the view to exist, since initGridView uses getView(); the list is rebuilt with a
        // fresh adapter and reloaded.
        mMode = mode;
        mLotItems.clear();
        initGridView();
        refresh();
    }

    public void setEmptyResultsInfo(final EmptyResultsInfo emptyResultsInfo) {
        mEmptyResultsInfo = emptyResultsInfo;
    }

    public void updateItem(int index, AuctionLotSummaryEntry item) {
        // index is an adapter position. Nothing changes while mLotItems is empty; otherwise
        // mLotItems is updated only when the index falls inside it, and the adapter row is always
        // replaced.
        if (mLotItems.size() > 0) {
            if (index < mLotItems.size())
                mLotItems.set(index, item);
            mSmartPaginationHelper.getAdapter().setItem(index, item);
        }
    }

    public void removeItem(int index, AuctionLotSummaryEntry item) {
        // Removes the row from the adapter only; mLotItems keeps the lot.
        mSmartPaginationHelper.getAdapter().removeItem(index);
        mSmartPaginationHelper.getAdapter().notifyDataSetChanged();
    }

    public void smoothScrollToPosition(int position) {
        // Negative positions clamp to 0, e.g. -3 scrolls to the top of the list.
        position = Math.max(0, position);
        mSmartPaginationHelper.getSmartLayoutManager().scrollToPosition(position);
    }

    public void smoothScrollToActiveLot(int position) {
        smoothScrollToPosition(position);
    }

    public void reloadItemIfVisible(final String lotItemID) {
        // Scans the rows currently on screen, first to last inclusive, and requests fresh details
        // for each one whose id matches.
        final int firstVisibleRow = mSmartPaginationHelper.getSmartLayoutManager()
                .findFirstVisibleItemPosition();
        final int lastVisibleRow = mSmartPaginationHelper.getSmartLayoutManager()
                .findLastVisibleItemPosition();
        AuctionLotSummaryEntry dataItem;
        for (int i = firstVisibleRow; i <= lastVisibleRow; i++) {
            dataItem = mSmartPaginationHelper.getAdapter().getItemAtPosition(i);
            if (dataItem != null && Utils.equals(dataItem.getId(), lotItemID)) {
                // reload details
                LotController lotController = getLotController();
                lotController.loadLotDetails(dataItem.getDetailUrl());
            }
        }
    }

    public void jumpToLot(String lotNumber, AuctionSummaryEntry auction) {
        try {
            // A lot number that isn't a decimal integer throws here, before any field changes, and
            // the catch below ends the call without effect.
            int position = Integer.valueOf(lotNumber);
            mAuction = auction;
            // A one-lot request for this lot finds its offset; it is sent at once when resumed,
            // otherwise onResume sends it.
            mJumpToLotRequestUrl = new AuctionsApiUrlParamBuilder(auction.getLotUrl())
                    .goToLot(lotNumber)
                    .setPageSize(1)
                    .build();
            if (mIsResumed) {
                callJumpToLotRequest();
            } else {
                mIsNeededToScrollToActiveOnResume = true;
            }
            // With a base URL, a page going to the lot is also loaded with page size equal to the
            // lot number, e.g. lot "25" asks for 25 lots, and the grid scrolls to position 25;
            // loadPage skips the load if another request is pending.
            if (mBaseUrl != null) {
                loadPage(new AuctionsApiUrlParamBuilder(mBaseUrl)
                        .goToLot(lotNumber)
                        .setPageSize(position)
                        .build()
                );
                mGridView.scrollToPosition(Integer.valueOf(lotNumber));
            }
        } catch (NumberFormatException e) {

        }
    }

    public void setAuction(final AuctionSummaryEntry auction) {
        mAuction = auction;
    }

    private void callJumpToLotRequest() {
        // Uses the application's lot controller with the session flag set, and clears the pending
        // flag so the request isn't repeated on the next resume.
        BaseApplication.getAppInstance().getLotController().getLots(mJumpToLotRequestUrl, true);
        mIsNeededToScrollToActiveOnResume = false;
    }

    /**
     * Runs only for a timed auction with lots loaded: cached bids, outbids, extended end times and
     * lot ends are replayed through the live handlers in that order, each updating its matching
     * rows.
     */
    private synchronized void handleTimedResponseCache() {
        if (mAuction != null && !mLotItems.isEmpty() && mAuction.isTimedAuction()) {
            List<RTTimedBid> rtBidList = TimedResponseCache.getInstance().getRTTimedBidList();
            for (RTTimedBid timedBid : rtBidList) {
                onEventMainThread(new TimedAuctionEvent.Bid(timedBid));
            }
            List<RTOutbid> rtOutbidList = TimedResponseCache.getInstance().getRTOutbidList();
            for (RTOutbid rtOutbid : rtOutbidList) {
                onEventMainThread(new TimedAuctionEvent.Outbid(rtOutbid));
            }
            List<RTAuctionLotGroupExtendedEndTime> rtAuctionLotGroupExtendedEndTimeList
                    = TimedResponseCache.getInstance().getRTAuctionLotGroupExtendedEndTimeList();
            for (RTAuctionLotGroupExtendedEndTime rtAuctionLotGroupExtendedEndTime : rtAuctionLotGroupExtendedEndTimeList) {
                onEventMainThread(new TimedAuctionEvent.AuctionLotGroupExtendedEndTime(rtAuctionLotGroupExtendedEndTime));
            }
            List<RTAuctionLotEnd> rtAuctionLotEndList = TimedResponseCache.getInstance().getRTAuctionLotEndList();
            for (RTAuctionLotEnd rtAuctionLotEnd : rtAuctionLotEndList) {
                onEventMainThread(new TimedAuctionEvent.AuctionLotEnd(rtAuctionLotEnd));
            }
            List<RTAuctionEnd> rtAuctionEndList = TimedResponseCache.getInstance().getRTAuctionEndList();

            // Only the first cached auction-end for this auction is applied, and only once per
            // fragment because mRtAuctionEnd stays set; the break also stops iteration right after
            // the handler, which may clear this same list.
            for (java.util.Iterator<RTAuctionEnd> iterator
                         = rtAuctionEndList.iterator(); iterator.hasNext(); ) {
                RTAuctionEnd rtAuctionEnd = iterator.next();
                if (rtAuctionEnd != null && mRtAuctionEnd == null) {
                    if (rtAuctionEnd.getRowId().equals(mAuction.getId())) {
                        onEventMainThread(new TimedAuctionEvent.AuctionEnd(rtAuctionEnd));
                        mRtAuctionEnd = rtAuctionEnd;
                        break;
                    }
                }
            }
        }
    }

    public String getOrderByValue() {
        // Reads order_by from the base URL and turns spaces into plus signs, e.g. "price asc"
        // becomes "price+asc".
        return Uri.parse(mBaseUrl).getQueryParameter("order_by").replaceAll(" ", "+");
    }

    /**
     * Receives taps on lot rows from the pagination helper's item-click listener.
     */
    public interface Callbacks {
        public void onLotItemClick(int position, AuctionLotSummaryEntry item);
    }

    /**
     * Receives taps on a row's place-bid control, forwarded by onPlaceBidItemClick.
     */
    public interface PlaceBidCallbacks {
        public void onPlaceBidItemClick(int position, AuctionLotSummaryEntry item);
    }

    /**
     * Receives taps on a row's watch control, forwarded by onWatchLotItemClick.
     */
    public interface WatchLotItemCallback {
        public void onWatchLotItemClick(int position, AuctionLotSummaryEntry item);
    }

    /**
     * Handles taps on the empty-results view in place of the close-or-refresh behaviour in
     * onClick.
     */
    public interface EmptyViewCallback {
        public void onBrowseLotsClicked();
    }

    /**
     * Opens the saved-search list and is told when the current terms were saved.
     */
    public interface SavedSearchesCallback {
        public void onShowSavedSearchesClicked();

        public void onSearchTermSaved();
    }
}
