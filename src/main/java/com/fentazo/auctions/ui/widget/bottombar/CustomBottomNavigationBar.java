package com.fentazo.auctions.ui.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bottom navigation bar whose items are its child views: a tap on an item selects it and reports
 * its position and id to the ItemClickListener.
 */
public class CustomBottomNavigationBar extends LinearLayout {

    public interface ItemClickListener {
        void onBottomNavigationItemClick(int position, int viewId);
    }

    private ItemClickListener mItemClickListener;

    public CustomBottomNavigationBar(Context context) {
        this(context, null);
    }

    public CustomBottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedPosition(position);
                    if (mItemClickListener != null) {
                        mItemClickListener.onBottomNavigationItemClick(position, view.getId());
                    }
                }
            });
        }
    }
}
