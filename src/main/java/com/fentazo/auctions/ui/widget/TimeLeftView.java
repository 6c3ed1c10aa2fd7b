/*
 * Shows an auction's remaining time as a line of text inflated through data binding, coloured
 * through the app's ColorManager. Callers either insert the view into a ViewGroup with
 * show(ViewGroup), or float it as a Crouton over the Activity's croutonContainer with show() and
 * remove it with hide(). The setTime overloads turn a deadline or a millisecond count into a
 * time-left string and wrap it in the auction_time_left format.
 */
package com.fentazo.auctions.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.ViewTimeLeftBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.Date;

public class TimeLeftView extends LinearLayout {

    public TimeLeftView(Activity activity) {
        this(activity, null, 0);
        // Only this constructor sets mActivity, which show() passes to Crouton.make; it runs after
        // init because the chained constructor has to finish first.
        mActivity = activity;
    }

    public TimeLeftView(Context context) {
        this(context, null, 0);
    }

    public TimeLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLeftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private TextView mTextView;
    private Activity mActivity;
    private Crouton  mCrouton;

    /**
     * Inserts the view as the first child of root, rather than showing it as a Crouton.
     */
    public void show(ViewGroup root) {
        root.addView(this, 0);
    }

    public void show() {
        if (mCrouton == null) {
            // The Crouton never times out on its own; it stays until hide() is called. It is built
            // once and reused by later show() calls until hide() discards it.
            Configuration configuration = new Configuration.Builder()
                    .setDuration(Configuration.DURATION_INFINITE).build();

            mCrouton = Crouton.make(mActivity, this,  R.id.croutonContainer)
                    .setConfiguration(configuration);
        }
        mCrouton.show();
    }

    public void hide() {
        if (mCrouton != null) {
            mCrouton.hide();
            // Clearing the reference makes the next show() build a fresh Crouton.
            mCrouton = null;
        }
    }

    /**
     * The deadline is first shifted by the server adjustment through DateUtils; the result is then
     * turned into the remaining-time text.
     */
    public void setTime(final Date date, final String serverAdjustment) {
        Date countdownDate = DateUtils.getDateWithDuration(date, serverAdjustment);
        String timeRemaining = DateUtils.convertDateToTimeLeftString(countdownDate);
        setText(timeRemaining);
    }

    public void setTime(final long millisUntilFinished) {
        String timeRemaining = DateUtils.convertDateToTimeLeftString(millisUntilFinished);
        setText(timeRemaining);
    }

    public void setRawText(String text) {
        mTextView.setText(text);
    }

    /**
     * The time string is placed into the auction_time_left format resource; setRawText skips this
     * wrapping.
     */
    private void setText(String timeRemaining) {
        mTextView.setText(String.format(getContext().getString(R.string.auction_time_left), timeRemaining));
    }

    private void init() {
        ColorManager colorManager =
                BaseApplication.getAppInstance().getBrandingController().getColorManager();

        // The layout is inflated and attached to this LinearLayout, and lblText is then looked up
        // so the setters can update it.
        ViewTimeLeftBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.view_time_left, this, true);
        binding.setColorManager(colorManager);
        mTextView = (TextView) binding.getRoot().findViewById(R.id.lblText);

    }


}
