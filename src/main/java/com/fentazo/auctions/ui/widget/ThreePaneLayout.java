package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A horizontal layout holding the three panes of the catalogue on wide screens.
 */
public class ThreePaneLayout extends LinearLayout {

    public ThreePaneLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ThreePaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
