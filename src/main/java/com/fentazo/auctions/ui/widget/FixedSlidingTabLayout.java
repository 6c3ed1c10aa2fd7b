package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A SlidingTabLayout whose tabs share the full width equally instead of scrolling, with one text
 * colour for every tab.
 */
public class FixedSlidingTabLayout extends SlidingTabLayout {

    private Integer mTextColor;

    public FixedSlidingTabLayout(Context context) {
        this(context, null);
    }

    public FixedSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextColor(int color) {
        mTextColor = color;
        LinearLayout strip = getTabStrip();
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(color);
        }
    }

    @Override
    protected TextView createTabView(Context context) {
        TextView textView = super.createTabView(context);
        if (mTextColor != null) {
            textView.setTextColor(mTextColor);
        }
        return textView;
    }

    @Override
    protected LinearLayout.LayoutParams createTabLayoutParams() {
        return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
    }
}
