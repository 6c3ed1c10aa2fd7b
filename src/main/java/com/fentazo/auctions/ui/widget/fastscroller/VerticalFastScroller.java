/*
 * Shows a fast-scroll thumb beside a RecyclerView when a drag moves near its right edge, then maps
 * the finger's vertical position to an item and scrolls there. onTouch reveals the thumb on a move
 * within scroller_touch_offset of the right edge, routes later moves to
 * calculateRecyclerViewPosition, and hides it on any other action.
 */
package com.fentazo.auctions.ui.widget.fastscroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fentazo.auctions.R;

/**
 * The fast scroller view that contains the thumb
 */
public class VerticalFastScroller extends FastScroller {

    public VerticalFastScroller(Context context) {
        this(context, null, 0);
    }

    public VerticalFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void calculateRecyclerViewPosition(float yPos) {
        if (mRecyclerView != null) {
            int itemCount = mAdapter.getItemCount();

            float proportion;
            // Pixels of height per item: a height of 2000 with 100 items gives 20, so y = 500
            // scrolls to position 25.
            proportion = (float) mRecyclerView.getMeasuredHeight() / (float) itemCount;
            float targetPos = yPos / proportion;
            mRecyclerView.getLayoutManager().scrollToPosition((int) targetPos);
            mThumbImageView.setY(yPos);
        }
    }

    public void init() {
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_fastscroll_vertical, this);
        mThumbImageView = (ImageView) findViewById(R.id.imgThumb);
        mThumbImageView.setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && !mIsFastScrollerVisible) {

            if (view instanceof  RecyclerView) {
                float xPos = motionEvent.getX();
                // The edge is tested against the current X of each move, not the gesture's start,
                // so a drag that wanders into the band partway through also opens the thumb.
                boolean atEdge = xPos >= view.getMeasuredWidth() - getResources().getDimension(R.dimen.scroller_touch_offset);
                if (atEdge) {
                    mIsFastScrollerVisible = true;
                    mThumbImageView.setVisibility(View.VISIBLE);
                }
            }

        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && mIsFastScrollerVisible) {
            calculateRecyclerViewPosition(motionEvent.getY());
        } else {
            mIsFastScrollerVisible = false;
            mThumbImageView.setVisibility(GONE);
        }
        // Returning false marks the touch as not consumed.
        return false;
    }
}
