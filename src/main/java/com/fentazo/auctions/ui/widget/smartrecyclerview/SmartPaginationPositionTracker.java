package com.fentazo.auctions.ui.widget.smartrecyclerview;

import android.os.Handler;
import android.os.Looper;

/**
 * Follows one list position (the live lot) while the list moves: tells the listener whether that
 * position has gone out of sight to the left/top or to the right/bottom, and where the list stopped
 * once it has not moved for a moment.
 */
public class SmartPaginationPositionTracker {

    public interface PositionTrackerListener {
        void onLeftItemVisibilityChanged(boolean visible);

        void onRightItemVisibilityChanged(boolean visible);

        void onStoppedAtPosition(int position);
    }

    private static final long STOP_DELAY_MS = 300;

    private final SmartPaginationLayoutManager mLayoutManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PositionTrackerListener mListener;
    private int mPositionToTrack = -1;
    private boolean mLeftVisible;
    private boolean mRightVisible;

    private final Runnable mStopped = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onStoppedAtPosition(mLayoutManager.findFirstVisibleItemPosition());
            }
        }
    };

    public SmartPaginationPositionTracker(SmartPaginationLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void setTrackerListener(PositionTrackerListener listener) {
        mListener = listener;
    }

    public void setPositionToTrack(int position) {
        mPositionToTrack = position;
        updateVisibility();
    }

    public void onMoving() {
        updateVisibility();
        mHandler.removeCallbacks(mStopped);
        mHandler.postDelayed(mStopped, STOP_DELAY_MS);
    }

    private void updateVisibility() {
        if (mListener == null || mPositionToTrack < 0) {
            return;
        }
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        if (first < 0 || last < 0) {
            return;
        }
        boolean left = mPositionToTrack < first;
        boolean right = mPositionToTrack > last;
        if (left != mLeftVisible) {
            mLeftVisible = left;
            mListener.onLeftItemVisibilityChanged(left);
        }
        if (right != mRightVisible) {
            mRightVisible = right;
            mListener.onRightItemVisibilityChanged(right);
        }
    }
}
