/*
 * Shows a "jump to lot" label with an arrow icon, and the arrow starts hidden after inflation.
 * parseText stores the given text as the lot number, formats it into the numbered string resource
 * and shows the arrow. If any step of that throws, it falls back to the unnumbered string and
 * hides the arrow.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;

public class JumpToLotPopup extends RelativeLayout {
    private TextView mTextView;
    private ImageView mArrowImageView;
    /**
     * parseText sets this before formatting, so it keeps the text even when the fallback label is
     * shown.
     */
    private String mLotNumber;

    public JumpToLotPopup(Context context) {
        this(context, null, 0);
    }

    public JumpToLotPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpToLotPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void parseText(String newText) {
        try {
            // Store the text as the lot number and show it in the popup
            setLotNumber(newText);
            // An exception from formatting or transforming jumps to the catch block, and by then
            // the lot number is already stored.
            setText(BrandingController.transformToHybridText(String.format(getContext().getString(R.string.jump_to_lot_with_number), newText)));
            setArrowVisible(true);

        } catch (Exception e) {
            // If the text can't be shown as a lot number, show the 'without' text
            setText(BrandingController.transformToHybridText(getContext().getString(R.string.jump_to_lot_without_number)));
            // In the fallback, hiding the arrow marks the popup as having no usable lot.
            setArrowVisible(false);
        }
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setArrowVisible(boolean visible) {
        mArrowImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public String getLotNumber() {
        return mLotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.mLotNumber = lotNumber;
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_jumptolot_popup, this, true);
        mArrowImageView = (ImageView) view.findViewById(R.id.view_jumptolot_imageview);
        mTextView = (TextView) view.findViewById(R.id.view_jumptolot_textview);
        // Hidden until parseText succeeds.
        setArrowVisible(false);
    }
}
