/*
 * Shows a list of auction categories that the user can browse or tick, loading every page of them
 * from the categories service. onCreate builds the first page URL, onActivityCreated fills a new
 * adapter from any retained categories and requests the first page only when none are held, and
 * each GetCategoriesResponseEvent appends its page, re-applies the preselected ticks and requests
 * the next page. The adapter and mCategories grow together in the same order, so a list position
 * always names the same category in both. Clicks, an empty result and query errors go to the host
 * activity through Callbacks.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentazo.auctions.adapter.BindableAdapter;
import com.fentazo.auctions.event.GetCategoriesErrorEvent;
import com.fentazo.auctions.event.GetCategoriesResponseEvent;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.CategoriesResponse;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.FragmentLifecycleListener;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;

public class CategoryQueryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = CategoryQueryFragment.class.getSimpleName();

    /**
     * Keys are prefixed with the class's simple name, so they stay apart from other arguments in
     * the same Bundle.
     */
    private static final String ARG_SELECTED_CATEGORIES =
            TAG + ".selectCategories";
    private static final String ARG_SELECTED_AUCTION_ID =
            TAG + ".selectAuction";
    private static final String ARG_IS_CHECKABLE = TAG + ".isCheckable";

    private ListView mListView;
    /**
     * Every category received so far, in arrival order; it survives configuration changes because
     * the instance is retained, which lets a rebuilt adapter be refilled without a new request.
     */
    private ArrayList<CategorySummaryEntry> mCategories;
    /**
     * Categories to show as ticked, taken from the arguments; clear() empties this same list.
     */
    private ArrayList<CategorySummaryEntry> mSelectedCategories;
    private CategoryAdapter mAdapter;
    private boolean mIsCheckable;

    private Callbacks mCallback;
    private FragmentLifecycleListener mFragmentLifecycleListener;
    private EmptyViewLayout mEmptyView;

    private ProgressBar mProgressBar;
    private static final int FADE_DURATION = 400;

    /**
     * mBaseUrl is always the first page; mNextUrl is replaced by the next-page URL of each
     * response.
     */
    private String mBaseUrl;
    private String mNextUrl;
    private String mSelectedAuctionID;

    /**
     * Browse mode: nothing is preselected, rows are plain text and no auction ID is stored, so
     * getCategoriesURL receives null.
     */
    public static CategoryQueryFragment createInstance() {
        CategoryQueryFragment fragment = new CategoryQueryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SELECTED_CATEGORIES, new ArrayList<CategorySummaryEntry>());
        args.putBoolean(ARG_IS_CHECKABLE, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Selection mode: the given categories start ticked and rows become checkable.
     */
    public static CategoryQueryFragment createInstance(ArrayList<CategorySummaryEntry> categories, String selectedAuctionID) {
        CategoryQueryFragment fragment = new CategoryQueryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SELECTED_CATEGORIES, categories);
        args.putString(ARG_SELECTED_AUCTION_ID, selectedAuctionID);
        args.putBoolean(ARG_IS_CHECKABLE, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "CategorySelection";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps mCategories and the URLs, so a rotation does not refetch the
        // list.
        setRetainInstance(true);

        mIsCheckable = getArguments().getBoolean(ARG_IS_CHECKABLE);

        mSelectedAuctionID = getArguments().getString(ARG_SELECTED_AUCTION_ID);
        AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(AuctionsApiURLs
                .getCategoriesURL(mSelectedAuctionID));

        // With the tenant's custom sort, categories are ordered by preferred order, with name
        // ascending breaking ties.
        if(TenantBuildRules.getInstance().isCategoriesCustomSortOrderEnabled()){
            builder.orderBy(OrderByField.PREFERRED_ORDER, OrderValue.ASC);
            builder.orderBy(OrderByField.NAME, OrderValue.ASC);
        }

        // Requests up to 200 categories per page.
        mBaseUrl = mNextUrl = builder.setPageSize(200).build();

        mCategories = new ArrayList<>();

        mSelectedCategories = getArguments().getParcelableArrayList(ARG_SELECTED_CATEGORIES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_category_list, container, false);

        mListView = (ListView) root.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);

        mEmptyView = (EmptyViewLayout) root.findViewById(R.id.emptyViewLayout);
        mProgressBar = (ProgressBar) root.findViewById(R.id.progressBar);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new adapter is made whenever the activity is created, because the old one belonged to
        // the previous context.
        mAdapter = new CategoryAdapter(getActivity(), mIsCheckable);
        mAdapter.addAll(mCategories);

        mListView.setAdapter(mAdapter);
        // Multiple choice is set in both modes, so the ListView tracks checked positions even when
        // rows cannot show them.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Fetches only when nothing is retained; otherwise the refilled adapter is shown as is.
        if (mCategories.size() == 0) {
            loadPage(mBaseUrl);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Hosting this fragment in an activity without Callbacks fails here, at attach time.
        if (!(activity instanceof Callbacks))
            throw new IllegalStateException("Owner activity must implement CategoryQueryFragment.Callbacks");

        mCallback = (Callbacks) activity;

        // The lifecycle listener is optional; pause and resume are reported only if the activity
        // implements it.
        if (activity instanceof FragmentLifecycleListener) {
            mFragmentLifecycleListener = (FragmentLifecycleListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mFragmentLifecycleListener != null) {
            mFragmentLifecycleListener.onPauseFragment(CategoryQueryFragment.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mFragmentLifecycleListener != null) {
            mFragmentLifecycleListener.onResumeFragment(CategoryQueryFragment.this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a response posted while the fragment is
        // stopped does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategorySummaryEntry item = (CategorySummaryEntry) parent.getItemAtPosition(position);

        if (mIsCheckable) {
            boolean isChecked = ((Checkable) view).isChecked();
            ((Checkable) view).setChecked(isChecked);

            // The ListView's own checked map is passed on, so the host sees every ticked position,
            // not just this row.
            SparseBooleanArray checkedItems = mListView.getCheckedItemPositions();

            if (mCallback != null) {
                mCallback.onCategoryClick(position, item, checkedItems);
            }
        } else {
            if (mCallback != null) {
                // Browse mode always reports a fresh, empty map.
                mCallback.onCategoryClick(position, item, new SparseBooleanArray());
            }
        }
    }

    private void loadPage(String url) {
        // The spinner replaces the list only when nothing is shown yet; later pages load while the
        // list stays visible.
        if (mAdapter.getCount() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            EmptyViewLayout.Helper.hide(mEmptyView);
        }

        // The result comes back asynchronously as a response or error event on the EventBus.
        BaseApplication.getAppInstance().getCategoriesController().getCategories(url);
    }

    /**
     * Every checked adapter position is unchecked, whether or not its row is on screen. Each
     * unchecked row is reported with a null checked map.
     */
    public void clear() {
        // Does nothing in browse mode or before the ListView has laid out any rows.
        if (mIsCheckable && mListView.getChildCount() > 0) {
            if (mSelectedCategories != null) {
                mSelectedCategories.clear();
            }
            for (int i = 0; i < mListView.getCount(); i++) {
                if (mListView.isItemChecked(i)) {
                    mListView.setItemChecked(i, false);

                    if (mCallback != null) {
                        mCallback.onCategoryClick(i,
                                (CategorySummaryEntry) mListView.getItemAtPosition(i), null);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GetCategoriesResponseEvent event) {
        // Read before appending so the first page can be told from later ones.
        int priorItemCount = mCategories.size();

        CategoriesResponse categoriesResponse = event.getCategoriesResponse();

        Collection<CategorySummaryEntry> data = categoriesResponse.result_page;

        // An empty page both notifies the host and shows the no-categories view; with no callback
        // attached neither happens.
        if (data.size() == 0 && mCallback != null) {
            mCallback.onCategoryListEmpty();
            EmptyViewLayout.Helper.displayNoCategories(mEmptyView);
        }

        // The adapter and mCategories receive the same page in the same order, keeping their
        // positions aligned.
        mAdapter.addAll(data);
        mAdapter.notifyDataSetChanged();

        mCategories.addAll(data);

        // Scans all categories on every page, not just the new ones; after pages of 200 and 50
        // items the second pass checks 250 positions.
        for (int i = 0; i < mCategories.size(); i++) {
            CategorySummaryEntry category = mCategories.get(i);
            if (mSelectedCategories.contains(category)) {
                mListView.setItemChecked(i, true);
            }
        }

        mProgressBar.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        // The fade-in runs only when the first page arrives, and only on ICS or later where view
        // animation is available.
        if (priorItemCount == 0 && Utils.isICS()) {
            mListView.setAlpha(0f);
            mListView.animate().setDuration(FADE_DURATION).alpha(1f).start();
        }

        // Each response requests the next page until the service returns no next URL, so the whole
        // category list is fetched one page after another.
        mNextUrl = categoriesResponse.query_info.getNextPageURL();
        if (!TextUtils.isEmpty(mNextUrl)) {
            loadPage(mNextUrl);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GetCategoriesErrorEvent event) {
        if (mCallback != null) {
            // The error is cast to Exception before being handed to the host.
            mCallback.onCategoryQueryError((Exception) event.getError());
        }
    }

    /**
     * Keeps its own list and answers count and item lookups from it.
     */
    static class CategoryAdapter extends BindableAdapter<CategorySummaryEntry> {
        private boolean mIsCheckable;
        private ArrayList<CategorySummaryEntry> mItems;

        CategoryAdapter(Context context, boolean isCheckable) {
            super(context);
            mIsCheckable = isCheckable;
            mItems = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public CategorySummaryEntry getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Appends without notifying the ListView; the caller must call notifyDataSetChanged, as
         * the response handler does.
         */
        public void addAll(Collection<CategorySummaryEntry> items) {
            mItems.addAll(items);
        }

        @Override
        protected View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            TextView view;
            // Checkable rows use a CheckedTextView so the ListView's checked state shows on the
            // row.
            if (mIsCheckable) {
                // Inflated without a parent, so the row gets no layout params from the XML and
                // fixed-height params are set by hand.
                CheckedTextView checkedView = (CheckedTextView) inflater.inflate(R.layout.row_filter_category_item, null);
                view = checkedView;

                //Need to do this to keep cell size constant
                AbsListView.LayoutParams lParams
                        = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.row_height));
                checkedView.setLayoutParams(lParams);
            } else {
                view = (TextView) inflater.inflate(R.layout.row_browse_category_item, null);

                //Need to do this to keep cell size constant
                AbsListView.LayoutParams lParams
                        = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.row_height));
                view.setLayoutParams(lParams);
            }
            return view;
        }

        @Override
        protected void bindView(int position, CategorySummaryEntry item, View view) {
            // Both modes show only the category name; the cast must match the row type made in
            // newView.
            if (mIsCheckable) {
                CheckedTextView checkBox = (CheckedTextView) view;
                checkBox.setText(item.getName());
            } else {
                TextView text = (TextView) view;
                text.setText(item.getName());
            }
        }

    }

    /**
     * Contract the host activity must implement; onAttach enforces it.
     */
    public interface Callbacks {
        void onCategoryClick(int position, CategorySummaryEntry item, SparseBooleanArray checkedMap);

        void onCategoryListEmpty();

        void onCategoryQueryError(Exception e);
    }
}
