/*
 * Draws a caption over an image. A TextView child sits at the bottom of this RelativeLayout, and
 * onDraw paints a translucent bar behind it that is as thick as the caption is tall. Callers set
 * text, colors and typeface through the setters, then use setCentered to choose between the bottom
 * bar and a centered caption. The layout params field is shared by initViews, setTextGravity and
 * onDraw, and each of them replaces it. clearState rebuilds the caption from scratch so the view
 * can be reused for another item.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;

/**
 * This view should be used as an overlay view for image views
 */
public class OverlayView extends RelativeLayout  {

    private boolean isRotated = false;
    private Paint mPaint = new Paint();
    private int mBackgroundColorResId;
    private TextView mMainTextView;
    private float mTextViewHeight = 0;

    /**
     * Indicates that the overlay view should be placed in the center
     * left/right RelativeLayout's rule will be disabled
     */
    private boolean mIsCentered;
    /**
     * initViews replaces this before any use, and every later path assigns a new instance rather
     * than editing this one.
     */
    private RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public OverlayView(Context context) {
        this(context, null, 0);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        mMainTextView = new TextView(getContext());

        mLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        mMainTextView.setLayoutParams(mLayoutParams);

        mMainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.overlayview_fontsize));
        mMainTextView.setGravity(Gravity.CENTER);
        addView(mMainTextView);
        mPaint.setColor(getResources().getColor(R.color.grey_b2));
        // Alpha 150 of 255 makes the bar translucent. setOverlayBarColor calls Paint.setColor,
        // which replaces the whole ARGB value, so this alpha is lost once a color is set there.
        mPaint.setAlpha(150);
    }

    /**
     * Takes a color resource id, not a color int. The id is only kept in the field.
     */
    public void setBackgroundColorResId(int colorResId) {
        mBackgroundColorResId = colorResId;
        setBackgroundColor(getResources().getColor(mBackgroundColorResId));
    }

    /**
     * Takes a resolved color int, unlike the resource-id setters, and the alpha of that int
     * becomes the bar's alpha.
     */
    public void setOverlayBarColor(int color) {
        mPaint.setColor(color);
    }

    public void setTextColorResId(int colorResId) {
        mMainTextView.setTextColor(getResources().getColor(colorResId));
    }

    public void rotateTextView() {
        isRotated = true;
    }

    public void setTextResource(int resId) {
        mMainTextView.setText(getResources().getString(resId));
    }

    public void setText(String text) {
        mMainTextView.setText(text);
    }

    public void setTextTypeface(Typeface typeface, int style) {
        mMainTextView.setTypeface(typeface, style);
    }

    public void setCentered(boolean isCentered) {
        mIsCentered = isCentered;
    }

    /**
     * Replaces the layout params with wrap-content params aligned right. This drops the bottom
     * alignment set by initViews, and onDraw in centered mode replaces these params again.
     */
    public void setTextGravity(int gravity) {
        mLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mMainTextView.setLayoutParams(mLayoutParams);
        mMainTextView.setGravity(gravity);
    }

    public void setTextBackground(int resId) {
        mMainTextView.setBackgroundResource(resId);
    }

    public void setTextPadding(int padding) {
        mMainTextView.setPadding(padding, padding, padding, padding);
    }


    private float getAngle() {
        double alpha;
        alpha = (double)getHeight()/getWidth();
        alpha  = Math.atan(alpha);

        //convert to degrees
        alpha = alpha*180/Math.PI;

        alpha = 360 - (float)alpha;

        return (float)alpha;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The caption height is read once, on the first draw where it is nonzero, and is then
        // kept, including across clearState. A zero height means the caption has not been laid out
        // yet.
        if (mTextViewHeight == 0) {
            mTextViewHeight = mMainTextView.getHeight();
        }

        // Centered mode re-centers the caption on every draw and paints no bar.
        if (mIsCentered) {
            mLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            mMainTextView.setLayoutParams(mLayoutParams);
        } else {
            // A line stroked as thick as the caption, and drawn half a caption above the bottom,
            // covers exactly the bottom strip. With a height of 200 and a caption of 40, the line
            // runs at y 180 and spans 160 to 200.
            mPaint.setStrokeWidth(mTextViewHeight);
            canvas.drawLine(0, getHeight() - mTextViewHeight / 2, getWidth(), getHeight() - mTextViewHeight / 2, mPaint);
        }

        super.onDraw(canvas);
    }

    /**
     * Clear all changes made to the view and apply previous states
     */
    public void clearState() {
        // Resets the flags and colors to transparent and swaps in a new TextView. Any text,
        // typeface, padding, background or gravity set on the old caption is discarded.
        isRotated = false;
        mIsCentered = false;
        setBackgroundColorResId(R.color.transparent);
        removeView(mMainTextView);
        initViews();
        setOverlayBarColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }

}
