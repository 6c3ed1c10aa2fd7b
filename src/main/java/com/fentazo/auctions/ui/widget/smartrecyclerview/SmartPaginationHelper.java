/*
 * Wires a RecyclerView to a grid layout manager, a paginating adapter and a position tracker, and
 * relays events between them. setupRecyclerView builds the chain: scroll events feed the tracker,
 * and the tracker calls back here to show or hide two optional popup views and, when scrolling
 * stops, to have the adapter request pages still missing from the visible range. The listener,
 * total-count, item and tracked-position setters forward to the adapter or tracker, so they rely
 * on setupRecyclerView having run, which both constructors ensure.
 */
package com.fentazo.auctions.ui.widget.smartrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentazo.auctions.adapter.TimelineRecyclerAdapter;

import java.util.List;

/**
 * This class will handle all manipulation with recycler + adapter pagination adding
 */
public class SmartPaginationHelper
        implements SmartPaginationPositionTracker.PositionTrackerListener {
    private RecyclerView mRecycler;

    private SmartPaginationLayoutManager mSmartLayoutManager;
    private SmartPaginationRecyclerAdapter mSmartPaginationRecyclerAdapter;
    private SmartPaginationPositionTracker mPositionTracker;

    private View mLeftViewToPopup;
    private View mRightViewToPopup;

    private SmartPaginationRecyclerAdapter.SmartAdapterPaginationListener mSmartPaginationListener;
    private SmartPaginationRecyclerAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * One span makes the grid behave as a single list; full-width view types span all of these
     * cells.
     */
    private int mSpanCount = 1;
    private int mScrollOrientation = SmartPaginationLayoutManager.VERTICAL;


    private Context mContext;

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public SmartPaginationHelper(Context context, RecyclerView recycler) {
        mContext = context;
        mRecycler = recycler;

        setupRecyclerView();
    }

    public SmartPaginationHelper(Context context, RecyclerView recycler, int spanCount, SmartPaginationRecyclerAdapter smartPaginationRecyclerAdapter) {
        mContext = context;
        mRecycler = recycler;
        mSpanCount = spanCount;
        mSmartPaginationRecyclerAdapter = smartPaginationRecyclerAdapter;

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The layout manager is rebuilt on every setup, so span count and orientation take effect
        // only through this method.
        mSmartLayoutManager = new SmartPaginationLayoutManager(mContext, mSpanCount, mScrollOrientation, false);

        // An adapter passed to the constructor is kept; otherwise a default timeline adapter is
        // created once and reused on later setups.
        if (mSmartPaginationRecyclerAdapter == null) {
            mSmartPaginationRecyclerAdapter = TimelineRecyclerAdapter.createAdapterInstance();
        }

        mRecycler.setAdapter(mSmartPaginationRecyclerAdapter);
        mRecycler.setLayoutManager(mSmartLayoutManager);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step, however small, is reported to the tracker as movement.
                mPositionTracker.onMoving();
            }
        });


        // The tracker reads positions from the layout manager just built and reports visibility
        // and stops back to this helper.
        mPositionTracker = new SmartPaginationPositionTracker(mSmartLayoutManager);
        mPositionTracker.setTrackerListener(this);

        mSmartLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 takes a single span; the other known types fill the whole row
                switch (mSmartPaginationRecyclerAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                    case 2:
                    case 3:
                    case 10:
                    case 11:
                        return mSpanCount;
                }

                return -1;
            }
        });
    }


    private void setupListeners() {
        // Both current listeners are pushed each time either changes; one not yet set is passed as
        // null.
        mSmartPaginationRecyclerAdapter.setOnItemClickListener(mOnItemClickListener);
        mSmartPaginationRecyclerAdapter.setSmartAdapterPaginationListener(mSmartPaginationListener);
    }


    public void setOnItemClickListener(SmartPaginationRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        setupListeners();
    }

    public void setSmartPaginationListener(SmartPaginationRecyclerAdapter.SmartAdapterPaginationListener smartPaginationListener) {
        this.mSmartPaginationListener = smartPaginationListener;
        setupListeners();
    }

    public void setTotalItems(int totalItems) {
        mSmartPaginationRecyclerAdapter.setTotalItems(totalItems);
    }

    public void scrollToPosition(int position) {
        // An offset of 0 places the item at the start edge rather than just scrolling it into
        // view.
        mSmartLayoutManager.scrollToPositionWithOffset(position,0);
    }

    public void addItems(List items, int offset) {
        mSmartPaginationRecyclerAdapter.addItems(items, offset);
    }

    public void setPositionToTrack(int position) {
        mPositionTracker.setPositionToTrack(position);
        // The adapter stores the same position as its live position.
        mSmartPaginationRecyclerAdapter.setLivePosition(position);
    }

    public void setViewPopup(View leftView, View rightView) {
        mLeftViewToPopup = leftView;
        mRightViewToPopup = rightView;
    }

    public void setOrientation(Orientation orientation) {
        switch (orientation) {
            case VERTICAL: mScrollOrientation = SmartPaginationLayoutManager.VERTICAL; break;
            case HORIZONTAL: mScrollOrientation = SmartPaginationLayoutManager.HORIZONTAL; break;
        }
        // Re-running setup swaps in a new layout manager and tracker for the new orientation while
        // the existing adapter stays attached.
        setupRecyclerView();
    }

    public SmartPaginationLayoutManager getSmartLayoutManager() {
        return mSmartLayoutManager;
    }

    @Override
    public void onLeftItemVisibilityChanged(boolean visible) {
        changePopupVisibility(visible, mLeftViewToPopup);
    }

    @Override
    public void onRightItemVisibilityChanged(boolean visible) {
        changePopupVisibility(visible, mRightViewToPopup);
    }

    @Override
    public void onStoppedAtPosition(int position) {
        // The stop position is not used; the adapter works out the visible range from the layout
        // manager itself.
        mSmartPaginationRecyclerAdapter.loadIfNeeded(mSmartLayoutManager);
    }

    public void changePopupVisibility(boolean visible, View popupView) {
        if (popupView != null) {
            if (visible) {
                // Visibility is changed only when it differs, skipping redundant updates; a null
                // popup view is ignored.
                if (popupView.getVisibility() != View.VISIBLE) {
                    popupView.setVisibility(View.VISIBLE);
                }
            } else {
                if (popupView.getVisibility() != View.GONE) {
                    popupView.setVisibility(View.GONE);
                }
            }
        }
    }

    public SmartPaginationRecyclerAdapter getAdapter() {
        return mSmartPaginationRecyclerAdapter;
    }
}
