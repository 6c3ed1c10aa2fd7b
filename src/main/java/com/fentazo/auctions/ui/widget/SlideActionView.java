/*
 * Draws a slide-to-confirm control: a pill-shaped track with a centred label, and a round white
 * button that the user drags from the left end of the track's straight section to its right end.
 * Touch events store the finger's x in mSlideOffset, offsetButton invalidates, and onDrawControls
 * repaints everything from that offset. Up to the button, the track is painted in the theme colour
 * and the foreground label is revealed. Two FrameLayouts holding TextViews are never attached to a
 * window: onMeasure measures and lays them out by hand, and onDrawControls draws them straight
 * onto this view's canvas. Releasing at or past the right end reports onSlideConfirmed; releasing
 * earlier reports onSlideStopped and slides the button back.
 */
package com.fentazo.auctions.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.Utils;

/**
 * The view registers itself as the update listener of its own return animator, so each animation
 * frame comes back through onAnimationUpdate.
 */
public class SlideActionView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Because this is true, drag start, drag stop and confirmation are always logged through
     * LogUtil.
     */
    protected static final boolean DEBUG = true;

    public static final String TAG = SlideActionView.class.getSimpleName();

    /**
     * Callbacks come from onTouchEvent: onSlideStarted on a DOWN that begins a drag, and then
     * exactly one of onSlideConfirmed or onSlideStopped when that drag ends.
     */
    public interface Listener {
        void onSlideStarted();

        void onSlideConfirmed();

        void onSlideStopped();
    }

    /**
     * onMeasure always uses this height, whatever the parent's height spec.
     */
    protected static final int DIMEN_VIEW_HEIGHT_DIPS = 68;
    protected static final int DIMEN_VIEW_SHADOW_SIZE_DIPS = 3;
    protected static final int DIMEN_TEXT_PADDING_LEFT_DIPS = 24;
    protected static final int DIMEN_BACKGROUND_TEXT_PADDING_LEFT_DIPS = 96;
    protected static final int DIMEN_BACKGROUND_TEXT_PADDING_RIGHT_DIPS = 24;
    /**
     * With a 68dp view and these margins, the track's straight section runs from 34dp to width
     * minus 34dp. Its end caps have a radius of (68 - 2*10)/2 = 24dp, so the pill spans from 10dp
     * to width minus 10dp, vertically from 10dp to 58dp.
     */
    protected static final int DIMEN_MARGINS_Y_DIPS = 10;
    protected static final int DIMEN_MARGINS_INNER_RECTANGLE_X_DIP = 34;

    protected Listener           mListener;
    protected FrameLayout        mFrame;
    protected FrameLayout        mActiveFrame;
    protected TextView           mBackgroundTextView;
    protected TextView           mActiveTextView;
    protected Paint              mBGPaint;
    protected Paint              mBGActivePaint;
    protected Paint              mArrowPaint;
    protected Paint              mButtonPaint;
    protected RectF              mButtonRect;
    protected Path               mBackgroundPath;
    protected Bitmap             mBitmapArrow;
    protected boolean            mIsDragging;
    /**
     * Raw x of the last touch or animation value, not clamped; clamping to the track happens only
     * when drawing.
     */
    protected float              mSlideOffset;
    /**
     * Half the view height; it is the button's centre y, the half-width of its hit rectangle and,
     * minus the shadow, its radius.
     */
    protected float              mMidPointY;
    protected boolean            mActiveForeground;
    protected ValueAnimator      mSlideAnimator;
    protected final float mMarginY = Utils.convertDpToPx(DIMEN_MARGINS_Y_DIPS);
    protected final float mShadowSize = Utils.convertDpToPx(DIMEN_VIEW_SHADOW_SIZE_DIPS);
    protected final float mInnerRectangleMarginX = Utils.convertDpToPx(DIMEN_MARGINS_INNER_RECTANGLE_X_DIP);
    /**
     * Set by updatePath; they bound where the button centre can be drawn and decide confirmation
     * on release.
     */
    protected float mRectangleLeftEdge;
    protected float mRectangleRightEdge;

    public SlideActionView(Context context) {
        super(context);
        init();
    }

    public SlideActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        // In layout previews nothing is created, and the other methods guard on the same check
        // before touching these fields.
        if (!isInEditMode()) {
            Context context = getContext();
            ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

            //background paints
            mBGPaint = new Paint();
            mBGPaint.setColor(ContextCompat.getColor(context, R.color.background_slideActionView_inner));
            mBGPaint.setDither(true);
            mBGPaint.setAntiAlias(true);

            mBGActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBGActivePaint.setColor(colorManager.getSliderThemeColor());

            mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mButtonPaint.setColor(Color.WHITE);
            // The shadow layer set on the next line is rendered only under a software layer, so
            // the whole view is drawn in software.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, mButtonPaint);
            mButtonPaint.setShadowLayer(mShadowSize, 0, 0, 0x4D000000);

            mBackgroundTextView = new TextView(context);
            mBackgroundTextView.setTextAppearance(context,
                    R.style.AppTheme_SlideActionView_BackgroundTextAppearance);
            // mFrame and mActiveFrame have no parent; they exist only to lay out and render their
            // TextViews onto this view's canvas.
            mFrame = new FrameLayout(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.gravity = Gravity.CENTER;
            mBackgroundTextView.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.slide_to_bid_background_text_left_padding),
                    getResources().getDimensionPixelSize(R.dimen.slide_to_bid_background_text_top_bottom_padding),
                    getResources().getDimensionPixelSize(R.dimen.slide_to_bid_background_text_right_padding),
                    getResources().getDimensionPixelSize(R.dimen.slide_to_bid_background_text_top_bottom_padding)
            );
            mFrame.addView(mBackgroundTextView, lp);
            mBackgroundTextView.setGravity(Gravity.CENTER);
            // Two lines fit the main line and the sub line built by the two-argument
            // setBackgroundText.
            mBackgroundTextView.setMaxLines(2);

            mActiveFrame = new FrameLayout(context);
            mActiveTextView = new TextView(context);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mActiveFrame.addView(mActiveTextView, lp2);
            mActiveTextView.setGravity(Gravity.CENTER_VERTICAL);
            mActiveTextView.setPadding(Utils.convertDpToPx(DIMEN_TEXT_PADDING_LEFT_DIPS), 0, 0, 0);
            mActiveTextView.setTextAppearance(context,
                    R.style.AppTheme_SlideActionView_ForegroundTextAppearance);

            mButtonRect = new RectF();
            mBackgroundPath = new Path();
            mBackgroundPath.setFillType(Path.FillType.EVEN_ODD);

            mBitmapArrow = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bid_arrow);
            mArrowPaint = new Paint();
            // SRC_IN keeps the arrow bitmap's shape but replaces its colours with grey_33.
            mArrowPaint.setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.grey_33), PorterDuff.Mode.SRC_IN)
            );

            // The 0..100 range is only a placeholder; startAnimatingButton replaces the values
            // before every start.
            if (Utils.isICS()) {
                mSlideAnimator = ValueAnimator.ofFloat(0, 100);
                mSlideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                mSlideAnimator.addUpdateListener(this);
                mSlideAnimator.setDuration(160);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = Utils.convertDpToPx(DIMEN_VIEW_HEIGHT_DIPS);

        if (!isInEditMode()) {
            // The frames are measured and laid out here because, without a parent, no layout pass
            // would ever reach them.
            mFrame.measure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            );
            mFrame.layout(0, 0, width, height);

            mActiveFrame.measure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            );
            mActiveFrame.layout(0, 0, width, height);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        if (!isInEditMode()) {
            // Recomputed on every size change, so the button and the track follow the new height.
            mMidPointY = newHeight / 2.0f;
            updatePath();
        }
    }

    /**
     * Traces a closed pill outline. It runs along the top edge from left to right, takes a half
     * circle clockwise from top (270°) through the right end to the bottom, runs back along the
     * bottom edge, and takes a half circle from bottom (90°) through the left end to the top.
     */
    protected void updatePath() {
        mBackgroundPath.reset();
        final int width = getWidth();
        final int height = getHeight();

        mBackgroundPath.moveTo(mInnerRectangleMarginX, mMarginY);
        mRectangleLeftEdge = mInnerRectangleMarginX;
        mBackgroundPath.lineTo(width - mInnerRectangleMarginX, mMarginY);
        mRectangleRightEdge = width - mInnerRectangleMarginX;
        // Cap radius is half the height left after the top and bottom margins, e.g. (68dp -
        // 20dp)/2 = 24dp, so each cap meets both straight edges.
        float r = (height - mMarginY * 2) / 2;
        RectF oval = new RectF();
        oval.left = mRectangleRightEdge - r;
        oval.right = mRectangleRightEdge + r;
        oval.top = mMarginY;
        oval.bottom = height - mMarginY;
        mBackgroundPath.arcTo(oval, 270, 180);
        mBackgroundPath.lineTo(mInnerRectangleMarginX, height - mMarginY);
        oval.left = mInnerRectangleMarginX - r;
        oval.right = mInnerRectangleMarginX + r;
        mBackgroundPath.arcTo(oval, 90, 180);
        mBackgroundPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean isEnabled = isEnabled();

        final float x, y;
        x = event.getX();
        y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // mButtonRect is only filled in by onDrawControls while enabled, so a DOWN can
                // start a drag only after the button has been drawn at least once.
                if (isEnabled && mButtonRect.contains(x, y)) {
                    if (mListener != null && !mIsDragging) {
                        mListener.onSlideStarted();
                    }
                    mIsDragging = true;
                    // The button centre jumps to the finger's x at once, not keeping the offset
                    // between finger and centre.
                    offsetButton(x);

                    if (DEBUG) LogUtil.LOGD(TAG, "DEBUG: startDragging");
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isEnabled && mIsDragging) {
                    offsetButton(x);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isEnabled && mIsDragging) {
                    if (DEBUG) LogUtil.LOGD(TAG, "DEBUG: stopDragging");
                    // The raw offset is compared, so lifting the finger anywhere past the straight
                    // section's right end also confirms; CANCEL is treated the same as UP.
                    final boolean isSwipedToEnd = mSlideOffset >= mRectangleRightEdge;
                    if (isSwipedToEnd) {
                        // On confirmation the button is not animated back; it stays at the right
                        // end until dismissSlide or setEnabled moves it.
                        notifyListenerSlideConfirmed();
                    } else {
                        if (mListener != null) {
                            mListener.onSlideStopped();
                        }
                        startAnimatingButton(mSlideOffset);
                    }
                    mIsDragging = false;
                }
                break;
        }

        // Returning true for every event, including DOWNs outside the button, keeps the whole
        // gesture's MOVE and UP events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawControls(canvas);
    }

    protected void onDrawControls(Canvas canvas) {
        if (!isInEditMode()) {
            int height = getHeight();

            //draw the background
            if (mActiveForeground) {
                canvas.drawPath(mBackgroundPath, mBGActivePaint);
            } else {
                canvas.drawPath(mBackgroundPath, mBGPaint);
            }
            mFrame.draw(canvas);

            // Keeps the drawn button centre between the two straight-section ends; e.g. an offset
            // of 5px is drawn at the left edge.
            float buttonX = Math.min(mRectangleRightEdge, Math.max(mRectangleLeftEdge, mSlideOffset));

            //to draw the active side that starts at the push button and ends at 0,0
            //only when we are scrolling
            if (!mActiveForeground) {
                // While inactive, the theme-coloured track and the left-aligned foreground label
                // are clipped to the area left of the button centre, so they are uncovered as the
                // button moves right.
                if (buttonX > mRectangleLeftEdge) {
                    canvas.save();
                    canvas.clipRect(0, 0, buttonX, height);
                    canvas.drawPath(mBackgroundPath, mBGActivePaint);
                    mActiveTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    mActiveTextView.setPadding(Utils.convertDpToPx(DIMEN_TEXT_PADDING_LEFT_DIPS), 0, 0, 0);
                    mActiveFrame.draw(canvas);
                    canvas.restore();
                }
            } else {
                // In the active state the foreground label is drawn centred across the full width
                // with no clip, on top of the theme-coloured track.
                mActiveTextView.setGravity(Gravity.CENTER);
                mActiveTextView.setPadding(0, 0, 0, 0);
                mActiveFrame.draw(canvas);
            }

            //draw the pushbutton
            if (isEnabled()) {
                // The hit area is 2*mMidPointY wide around the button centre, from the top of the
                // view down to the height minus twice the shadow size.
                mButtonRect.left = buttonX - mMidPointY;
                mButtonRect.right = buttonX + mMidPointY;
                mButtonRect.top = 0;
                mButtonRect.bottom = height - mShadowSize * 2f;
                // The radius is reduced by the shadow size so the blurred shadow stays inside the
                // view.
                canvas.drawCircle(buttonX, mMidPointY, mMidPointY - mShadowSize, mButtonPaint);

                //arrow inside the button
                int w = mBitmapArrow.getWidth();
                int h = mBitmapArrow.getHeight();
                // Top-left corner chosen so the arrow bitmap's centre sits on the button centre.
                float l = buttonX - ((float) w / 2.0f);
                float t = mMidPointY - (((float) h) / 2.0f);
                canvas.drawBitmap(mBitmapArrow, l, t, mArrowPaint);
            }
        }
    }

    /**
     * All button movement goes through here; invalidate schedules onDrawControls, which applies
     * the clamping.
     */
    protected void offsetButton(float x) {
        mSlideOffset = x;
        invalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The identity check ignores any other animator that might report to this listener.
        if (animation == mSlideAnimator) {
            float x = (Float) animation.getAnimatedValue();
            offsetButton(x);
        }
    }

    protected void notifyListenerSlideConfirmed() {
        if (DEBUG) LogUtil.LOGD(TAG, "DEBUG: notifyListenerSlideConfirmed");
        if (mListener != null) {
            mListener.onSlideConfirmed();
        }
    }

    protected void stopAnimations() {
        mSlideAnimator.cancel();
    }

    protected void startAnimatingButton(float offset) {
        if (Utils.isICS()) {
            // Animates from the offset minus the left edge down to 0; values below
            // mRectangleLeftEdge are drawn at the left edge by onDrawControls.
            mSlideAnimator.setFloatValues(offset - mRectangleLeftEdge, 0);
            mSlideAnimator.start();
        } else {
            // Without the animator the button is moved straight back to the start.
            offsetButton(0);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Stops any running return animation, drops a drag in progress and, when enabled, slides the
     * button back from where it is; mActiveForeground is left as it is.
     */
    public void dismissSlide() {
        stopAnimations();
        mIsDragging = false;
        if (isEnabled()) {
            startAnimatingButton(mSlideOffset);
        }
    }

    /**
     * Nothing is invalidated here, so the change shows at the next redraw.
     */
    public void setActiveForeground(boolean isActive) {
        mActiveForeground = isActive;
    }

    public void setForegroundText(String text) {
        mActiveTextView.setText(text);
    }

    public void setBackgroundText(String text) {
        mBackgroundTextView.setText(text);
    }

    public void setBackgroundText(String mainText, String subText) {
        SpannableString span1 = new SpannableString(mainText);
        SpannableString span2 = new SpannableString(subText);

        // Only the second line gets the small text appearance; the first keeps the style set in
        // init.
        span2.setSpan(new TextAppearanceSpan(getContext(), android.R.style.TextAppearance_Small), 0,
                subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(span1);
        spannable.append('\n');
        spannable.append(span2);

        mBackgroundTextView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling stops the animation, cancels any drag and resets the offset, and
        // onDrawControls then stops drawing the button. Enabling clears the active state and
        // redraws with the button at the start.
        if (!isEnabled()) {
            stopAnimations();
            mIsDragging = false;
            mSlideOffset = 0;
        } else {
            mActiveForeground = false;
            offsetButton(0);
        }
    }

    public void setColorTheme(int colorTheme) {
        // colorTheme is a colour resource id, not a colour value; it is resolved through
        // getResources.
        mBackgroundTextView.setTextColor(getResources().getColor(colorTheme));
    }
}
