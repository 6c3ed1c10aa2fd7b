package com.fentazo.auctions.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled rectangle whose left edge is slanted, used as a label background (the lot count on
 * auction rows). getLeftOffset() is the width the slant takes, for the label's left padding.
 */
public class SlantedRectangleDrawable extends Drawable {

    public enum SlantType {
        /** The left edge runs from the top-left corner down and inwards to the bottom. */
        SLANT_DOWNWARDS,
        /** The left edge runs from the bottom-left corner up and inwards to the top. */
        SLANT_UPWARDS
    }

    private static final float SLANT_WIDTH_DP = 8f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final SlantType mSlantType;
    private final int mLeftOffset;

    public SlantedRectangleDrawable(int color, SlantType slantType) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mSlantType = slantType;
        mLeftOffset = Math.round(SLANT_WIDTH_DP * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getLeftOffset() {
        return mLeftOffset;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mPath.reset();
        if (mSlantType == SlantType.SLANT_DOWNWARDS) {
            mPath.moveTo(bounds.left, bounds.top);
            mPath.lineTo(bounds.right, bounds.top);
            mPath.lineTo(bounds.right, bounds.bottom);
            mPath.lineTo(bounds.left + mLeftOffset, bounds.bottom);
        } else {
            mPath.moveTo(bounds.left + mLeftOffset, bounds.top);
            mPath.lineTo(bounds.right, bounds.top);
            mPath.lineTo(bounds.right, bounds.bottom);
            mPath.lineTo(bounds.left, bounds.bottom);
        }
        mPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
