package com.fentazo.auctions.ui.widget.fastscroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base of the fast scrollers: watches the touches on a RecyclerView (onTouch, in the subclass)
 * and shows a thumb that scrolls the list to the position under the finger.
 */
public abstract class FastScroller extends LinearLayout implements View.OnTouchListener {

    protected RecyclerView mRecyclerView;
    protected RecyclerView.Adapter mAdapter;
    protected ImageView mThumbImageView;
    protected boolean mIsFastScrollerVisible;

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mAdapter = recyclerView.getAdapter();
        recyclerView.setOnTouchListener(this);
    }
}
