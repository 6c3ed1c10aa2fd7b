/*
 * Shows an endlessly scrolling grid of artist summaries, paged from a base URL passed in the
 * arguments, and lets the user unfollow an artist after a confirmation dialog. Page requests go to
 * the application's artists controller, and their results come back as response or error events on
 * the EventBus while the fragment is started. Because the instance is retained, mItems, mNextUrl
 * and mLastError survive view recreation, and mItems is re-added to a new adapter in
 * onActivityCreated. mNextUrl advances from each response and is compared with mBaseUrl by
 * hasMoreData. mLoadingPage stops duplicate loads from scroll events, and mDropPendingPage
 * discards the one stale result left over after refresh.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.fentazo.auctions.adapter.ArtistsAdapter;
import com.fentazo.auctions.adapter.EndlessLoaderAdapter;
import com.fentazo.auctions.event.GetArtistsErrorEvent;
import com.fentazo.auctions.event.GetArtistsResponseEvent;
import com.fentazo.auctions.event.WatchArtistFailedEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.ArtistsResponse;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;

public class ArtistQueryFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener,
        AbsListView.OnScrollListener, ArtistsAdapter.onArtistsActionClickListener {

    private static final int FADE_DURATION = 400;
    public static final String TAG = ArtistQueryFragment.class.getSimpleName();
    /**
     * Argument key for the base URL, namespaced by the class name so it can't clash with other
     * arguments.
     */
    public static final String ARG_BASE_URL = TAG + ".baseUrl";

    private Callbacks mCallbacks;

    private String mBaseUrl;
    private String mNextUrl;

    private Collection<ArtistSummaryEntry> mItems;
    private EndlessLoaderAdapter mAdapter;
    private ArtistsAdapter mWrappedAdapter;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private EmptyViewLayout mEmptyView;
    /**
     * The last load failure, cleared by each handled response. An empty first result is stored
     * here as ClientEmptyResultsException. onResume shows this error instead of loading again.
     */
    private Exception mLastError;

    private Request<?> mUnwatchArtistRequest;
    private Request<?> mRequestInFlight;
    /**
     * Set in loadPage and cleared only when a response or error event is actually handled. A
     * dropped event leaves it true.
     */
    private boolean mLoadingPage;
    /** A page that was loading when refresh() ran: the job queue can't cancel it, so its answer is dropped. */
    private boolean mDropPendingPage;

    public static ArtistQueryFragment createInstance(String baseUrl) {
        ArtistQueryFragment fragment = new ArtistQueryFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_BASE_URL, baseUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the loaded items, paging URL and last error across configuration changes, while
        // the views below are rebuilt each time.
        setRetainInstance(true);

        final Bundle args = getArguments();
        if (args != null) {
            // grab the baseUrl we'll bump it during paging
            mBaseUrl = mNextUrl = args.getString(ARG_BASE_URL);
        }

        mItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        mGridView = (GridView) view.findViewById(R.id.list);
        mEmptyView = (EmptyViewLayout) view.findViewById(R.id.emptyViewLayout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGridView.setSelector(R.drawable.list_selector_holo_light);
        mGridView.setOnScrollListener(this);
        mGridView.setOnItemClickListener(this);

        boolean isMultiColumn = getResources().getBoolean(R.bool.artist_multi_column);
        int gridColumnWidth = getResources().getDimensionPixelOffset(R.dimen.artist_min_width);
        mGridView.setVerticalSpacing(0);
        mGridView.setHorizontalSpacing(0);

        // A multi-column auto-fit grid is used only when the resource flag is set and the minimum
        // width is positive; otherwise the grid has one full-width column.
        if (isMultiColumn && gridColumnWidth > 0) {
            mGridView.setColumnWidth(gridColumnWidth);
            mGridView.setNumColumns(GridView.AUTO_FIT);
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        } else {
            mGridView.setNumColumns(1);
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWrappedAdapter = new ArtistsAdapter(getActivity());
        mWrappedAdapter.setListener(this);
        mAdapter = new EndlessLoaderAdapter(getActivity(), mWrappedAdapter);
        // Restores rows kept from before a view rebuild. The grid shows mWrappedAdapter directly,
        // while mAdapter's append state is switched in loadPage and in the event handlers.
        mWrappedAdapter.addItems(mItems);
        mGridView.setAdapter(mWrappedAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored error is shown again rather than retried. Otherwise the next page is loaded,
        // which on a fresh fragment is the first page, because hasMoreData is true while there is
        // no error and no rows.
        if (mLastError != null && mRequestInFlight == null) {
            showError(mLastError);
        } else if (hasMoreData()) {
            loadPage(mNextUrl);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = (v.getId());
        switch (id) {
            case R.id.emptyViewLayout:
                if (mCallbacks != null) {
                    mCallbacks.onBrowseLotsSelected();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object comes from the grid's adapter at the clicked position and is passed on
        // only if a host activity is attached.
        final ArtistSummaryEntry artist = (ArtistSummaryEntry) parent.getItemAtPosition(position);
        final Callbacks callbacks = mCallbacks;
        if (callbacks != null) {
            callbacks.onArtistRecordClick(position, artist);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // we don't care....
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        int lastVisibleItem = firstVisibleItem + visibleItemCount;
        // Loads the next page when the last visible item is within three rows of the end, for
        // example first 10 plus 8 visible equals 18, and 18 + 3 > 20 items. Repeated scroll events
        // are ignored while a page is still loading.
        if (visibleItemCount > 0 && (lastVisibleItem + 3 > totalItemCount) && hasMoreData()
                && !mLoadingPage) {
            loadPage(mNextUrl);
        }
    }

    @Override
    public void onUnfollowClick(final int position, final ArtistSummaryEntry artistRecord) {
        // Asks before unfollowing. On Yes, the row is removed from both the adapter and mItems
        // before the server call, and nothing in this class puts it back if the call fails.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_artist_unfollow_title)
                .setMessage(getString(R.string.dialog_artist_unfollow, artistRecord.getName()))
                .setPositiveButton(R.string.btnYes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mWrappedAdapter.removeItemAt(position);
                        mItems.remove(artistRecord);
                        mWrappedAdapter.notifyDataSetChanged();
                        unwatchArtist(artistRecord);
                    }
                })
                .setNegativeButton(R.string.btnNo, null)
                .show();
    }

    private void showError(Exception exception) {
        // Every branch makes the empty view clickable, and onClick sends that tap to the host's
        // browse-lots action.
        if (exception instanceof ClientEmptyResultsException) {
            // this is empty results
            mEmptyView.setOnClickListener(this);
            EmptyViewLayout.Helper.displayZeroFavArtists(mEmptyView);
        } else if (exception instanceof NoConnectionError) {
            // just show no connectivity
            mEmptyView.setOnClickListener(this);
            EmptyViewLayout.Helper.displayConnectivityError(mEmptyView);
        } else {
            mEmptyView.setOnClickListener(this);
            EmptyViewLayout.Helper.displayUnknownError(mEmptyView);
        }
    }

    /**
     * Example: on first load there is no error and no rows, so the result is true. After a page
     * whose query info gives a next URL different from the base URL, it is also true. Once the
     * next URL is null or equals the base URL and rows exist, it is false and scrolling stops
     * loading.
     */
    private boolean hasMoreData() {
        return (mLastError == null && mWrappedAdapter.getCount() == 0)
                || (mNextUrl != null && !mNextUrl.equals(mBaseUrl));
    }

    private void loadPage(String url) {
        // The first page shows a full-screen progress bar in place of the grid. Later pages switch
        // the endless adapter into appending mode instead.
        if (mWrappedAdapter.getCount() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        } else {
            mAdapter.restartAppending();
        }
        EmptyViewLayout.Helper.hide(mEmptyView);
        mLoadingPage = true;
        // The controller answers asynchronously through GetArtistsResponseEvent or
        // GetArtistsErrorEvent, handled below.
        BaseApplication.getAppInstance().getArtistsController().getArtists(url);
    }

    protected void refresh() {
        if (mRequestInFlight != null) {
            mRequestInFlight.cancel();
        }
        mRequestInFlight = null;
        // Example: if refresh runs while page 2 is still loading, mLoadingPage is true, so the
        // next event, which is page 2's, is discarded. mLoadingPage then stays true until the
        // refreshed first page arrives.
        mDropPendingPage = mLoadingPage;
        mItems.clear();
        mWrappedAdapter.clear();
        mWrappedAdapter.notifyDataSetChanged();
        // Reloads from the base URL. mNextUrl is left as it was until the new response replaces
        // it.
        loadPage(mBaseUrl);
    }

    protected void unwatchArtist(ArtistSummaryEntry artistRecord) {
        BaseApplication.getAppInstance().getArtistsController().unwatch(artistRecord);
    }

    public void onEventMainThread(WatchArtistSuccessEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchArtistSuccessResponse", event.getWatchUrl());
    }

    public void onEventMainThread(WatchArtistFailedEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchArtistErrorResponse", event.getWatchUrl());
    }

    public void onEventMainThread(GetArtistsResponseEvent event) {
        // Discards exactly one event, the stale answer from before refresh, without touching the
        // list or the loading state.
        if (mDropPendingPage) {
            mDropPendingPage = false;
            return;
        }
        mLastError = null;
        mLoadingPage = false;

        final int priorItemCount = mWrappedAdapter.getCount();
        final ArtistsResponse response = event.getArtistsResponse();
        final Collection<ArtistSummaryEntry> results = response.result_page;

        mWrappedAdapter.addItems(results);
        mItems.addAll(results);
        mWrappedAdapter.notifyDataSetChanged();

        mAdapter.stopAppending();
        mProgressBar.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);

        // Fades the grid in only when the first page arrives, not when later pages are appended.
        // The alpha and animate calls need the platform level that Utils.isICS checks for.
        if (priorItemCount == 0 && Utils.isICS()) {
            mGridView.setAlpha(0f);
            mGridView.animate().setDuration(FADE_DURATION).alpha(1f).start();
        }

        // An empty first result is stored as an error, so hasMoreData returns false and onResume
        // shows the empty view instead of loading again.
        if (mItems.isEmpty()) {
            // set the last error (empty result)
            mLastError = new ClientEmptyResultsException();
            showError(mLastError);
        }

        // When a response has no query info, mNextUrl keeps its previous value.
        if (response.query_info != null) {
            // prepare mNextUrl for the next page
            mNextUrl = response.query_info.getNextPageURL();
        }
    }

    public void onEventMainThread(GetArtistsErrorEvent event) {
        if (mDropPendingPage) {
            mDropPendingPage = false;
            return;
        }
        // The event's error is cast to Exception so it can be shown, logged and kept for onResume.
        mLastError = (Exception) event.getError();
        mLoadingPage = false;
        Log.e(TAG, "Server Error", mLastError);
        mAdapter.stopAppending();
        mProgressBar.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);

        // With no rows, the error takes the full view. With rows already shown, they stay and a
        // brief alert reports that the next page failed.
        if (mAdapter.getCount() == 0) {
            showError(mLastError);
        } else {
            CroutonWrapper.showAlert(getActivity(), "Oops, unable to load next page...");
        }
    }

    /**
     * Must be implemented by the host activity for row clicks and the empty-view tap to do
     * anything. The reference is cleared in onDetach.
     */
    public interface Callbacks {
        void onBrowseLotsSelected();

        void onArtistRecordClick(int position, ArtistSummaryEntry artistRecord);
    }
}
