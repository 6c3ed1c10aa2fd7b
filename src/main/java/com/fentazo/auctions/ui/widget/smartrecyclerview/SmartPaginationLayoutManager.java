/*
 * A GridLayoutManager that also reports scroll-state changes to one optional listener. Each change
 * first runs the normal grid handling, then an idle state calls onIdle and every other state, such
 * as dragging or settling, calls onMoving.
 */
package com.fentazo.auctions.ui.widget.smartrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Grid layout manager that notifies a listener whether scrolling went idle or is moving
 */
public class SmartPaginationLayoutManager extends GridLayoutManager {

    private OnScrollStateChangedListener mOnScrollStateChangedListener;

    /**
     * Callbacks for the two scroll phases; onMoving can fire more than once during one scroll,
     * once for each non-idle state change.
     */
    public interface OnScrollStateChangedListener {
        void onIdle();
        void onMoving();
    }

    public SmartPaginationLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SmartPaginationLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public SmartPaginationLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // The superclass call comes first so the grid's own scroll handling runs unchanged before
        // the listener is told.
        super.onScrollStateChanged(state);

        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (mOnScrollStateChangedListener != null) {
                    mOnScrollStateChangedListener.onIdle();
                }
                break;
            default:
                if (mOnScrollStateChangedListener != null) {
                    mOnScrollStateChangedListener.onMoving();
                }
        }
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener onScrollStateChangedListener) {
        // Only one listener is held; setting another replaces it, and null turns reporting off.
        this.mOnScrollStateChangedListener = onScrollStateChangedListener;
    }
}
