/*
 * Shows a fast-scroll thumb and background bar over a RecyclerView once a drag begins near its
 * bottom edge, then jumps the list to the item under the finger's horizontal position. onTouch
 * drives the whole cycle: the first move of a gesture records its starting Y, a start inside the
 * scroller_touch_offset band reveals both views, later moves go to calculateRecyclerViewPosition,
 * and any other action hides them and clears the recorded start. Every constructor runs init, so
 * the thumb and bar exist before the first touch.
 */
package com.fentazo.auctions.ui.widget.fastscroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fentazo.auctions.R;

public class HorizontalFastScroller extends FastScroller {

    private View mBackgroundBar;
    /**
     * Y of the first move in the current gesture; -1 means not yet recorded, and it is reset to -1
     * when the gesture ends.
     */
    private float mTouchStartY = -1;

    public HorizontalFastScroller(Context context) {
        this(context, null, 0);
    }

    public HorizontalFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && !mIsFastScrollerVisible) {

            if (view instanceof  RecyclerView) {

                if (mTouchStartY == -1) {
                    mTouchStartY = motionEvent.getY();
                }

                // The edge test uses where the gesture began, not where the finger is now, so a
                // drag that starts higher up and slides down into the band never opens the
                // scroller.
                boolean atEdge = mTouchStartY >= view.getMeasuredHeight() - getResources().getDimension(R.dimen.scroller_touch_offset);
                if (atEdge) {
                    mIsFastScrollerVisible = true;
                    mThumbImageView.setVisibility(View.VISIBLE);
                    mBackgroundBar.setVisibility(View.VISIBLE);
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && mIsFastScrollerVisible) {
            calculateRecyclerViewPosition(motionEvent.getX());
        } else {
            mIsFastScrollerVisible = false;
            mThumbImageView.setVisibility(GONE);
            mBackgroundBar.setVisibility(GONE);
            mTouchStartY = -1;
        }
        // Returning false marks the touch as not consumed.
        return false;
    }

    private void calculateRecyclerViewPosition(float xPos) {
        if (mRecyclerView != null) {
            int itemCount = mAdapter.getItemCount();

            float proportion;
            // Pixels of width per item: a width of 1000 with 50 items gives 20, so x = 300 scrolls
            // to position 15.
            proportion = (float) mRecyclerView.getMeasuredWidth() / (float) itemCount;
            float targetPos = xPos / proportion;
            mRecyclerView.getLayoutManager().scrollToPosition((int)targetPos);
            mThumbImageView.setX(xPos);
        }
    }

    public void init() {
        // Children may draw outside these bounds, so the thumb can sit past the container's edges.
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_fastscroll, this);
        mThumbImageView = (ImageView) findViewById(R.id.imgThumb);
        mThumbImageView.setVisibility(GONE);

        mBackgroundBar = findViewById(R.id.background);
        mBackgroundBar.setVisibility(GONE);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
