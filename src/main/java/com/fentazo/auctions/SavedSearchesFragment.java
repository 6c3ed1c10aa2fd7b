/*
 * Shows the user's saved searches in a swipeable list and hands every user action to the host
 * activity through Callbacks. Each resume hides the content and asks the search controller for the
 * saved searches. The list is filled only when a GetSavedSearchSuccessEvent reaches
 * onEventMainThread. The fragment is registered on the default EventBus from onStart to onStop,
 * and onResume always follows onStart, so the reply finds it registered. A left swipe removes an
 * entry and reports it as deleted, a tap asks to edit it, and the button asks to create one.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fentazo.auctions.adapter.SavedSearchesAdapter;
import com.fentazo.auctions.event.GetSavedSearchSuccessEvent;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.svc.node.SavedSearchResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.SwipeItemTouchCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SavedSearchesFragment extends BaseFragment implements
        View.OnClickListener,
        SavedSearchesAdapter.OnItemClickListener {

    public static final String SCREEN_NAME = "SavedSearchesFragment";

    private SavedSearchesAdapter mSavedSearchesAdapter;

    private Callbacks mCallbacks;
    private Button mNewSearchEntryButton;
    private ViewGroup mContentView;

    public static SavedSearchesFragment createInstance() {
        SavedSearchesFragment savedSearchesFragment = new SavedSearchesFragment();
        return savedSearchesFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();

        View v = inflater.inflate(R.layout.fragment_saved_searches, container, false);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.list);
        // The adapter starts with an empty list so the RecyclerView can be laid out before any
        // data exists; setItems replaces the list once the event arrives.
        mSavedSearchesAdapter = new SavedSearchesAdapter(Collections.<SavedSearchEntry>emptyList());
        mSavedSearchesAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mSavedSearchesAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_start_padding));
        recyclerView.addItemDecoration(itemDecoration);

        // Only left swipes are enabled for this callback, so the default branch below is just a
        // guard for any other direction.
        SwipeItemTouchCallback swipeItemTouchCallback = new SwipeItemTouchCallback(ItemTouchHelper.LEFT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                switch (direction) {
                    case ItemTouchHelper.LEFT: {
                        // The position is read when the swipe ends, so it refers to the adapter's
                        // current contents rather than to the position at bind time.
                        final int position = viewHolder.getAdapterPosition();
                        removeSavedSearchAt(position);
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        swipeItemTouchCallback.setColor(ContextCompat.getColor(context, R.color.orange));
        swipeItemTouchCallback.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_delete_white));

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        mContentView = (ViewGroup) v.findViewById(R.id.viewContent);

        mNewSearchEntryButton = (Button) v.findViewById(R.id.btnNewSearchEntry);
        mNewSearchEntryButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not delivered to it, which is why
        // onResume requests the data again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        // If the activity does not implement Callbacks, mCallbacks stays null; every callback call
        // site checks for null, so swipe, tap and the button then only change the local list or do
        // nothing.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from an edit or create screen reloads the list from
        // the controller.
        getSavedSearches();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    @SuppressWarnings("unused") // it is used but Intellij does not know that
    public void onEventMainThread(GetSavedSearchSuccessEvent event) {
        mContentView.setVisibility(View.VISIBLE);

        SavedSearchResponse savedSearchResponse = event.getResponse();
        Collection<SavedSearchEntry> savedSearches = savedSearchResponse.getSavedSearchCollection();
        // A new ArrayList gives the adapter its own list, separate from the response's collection,
        // which removeItemAt later changes.
        mSavedSearchesAdapter.setItems(new ArrayList<>(savedSearches));
    }

    private void getSavedSearches() {
        // Hide controls at get new data
        mContentView.setVisibility(View.GONE);

        // The call returns nothing; results appear only through onEventMainThread, and until then
        // the content stays hidden.
        BaseApplication.getAppInstance().getSearchController().getSavedSearch();
    }

    private void removeSavedSearchAt(int position) {
        // The entry is removed from the adapter before the host is told, so the row disappears
        // even when no callback is attached.
        SavedSearchEntry removedEntry = mSavedSearchesAdapter.removeItemAt(position);
        if (mCallbacks != null) {
            mCallbacks.onDeleteSavedSearch(removedEntry);
        }
    }

    @Override
    public void onSavedSearchEntryItemClicked(SavedSearchEntry item) {
        if (mCallbacks != null) {
            mCallbacks.onEditSavedSearch(item);
        }
    }

    // == View.OnClickListener ============================================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNewSearchEntry:
                if (mCallbacks != null) {
                    mCallbacks.onCreateSavedSearch();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Implemented by the host activity to carry out the actions the user starts in this fragment.
     */
    public interface Callbacks {
        void onShowSavedSearchEntryResults(SavedSearchEntry savedSearchEntry);

        void onEditSavedSearch(SavedSearchEntry savedSearchEntry);

        void onDeleteSavedSearch(SavedSearchEntry savedSearchEntry);

        void onCreateSavedSearch();
    }
}
