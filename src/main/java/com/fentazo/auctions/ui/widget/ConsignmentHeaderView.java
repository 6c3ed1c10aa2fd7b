/*
 * Step header for the consignment flow, built on RegistrationHeaderView with its own layout and
 * its own styling for each step state. A done step shows an app-colour circle with a tick and no
 * number. The current step shows a circle with a themed border and its number in the branding
 * status-bar colour. A future step shows a grey-bordered circle with a grey number. Each step view
 * must contain the stepHItemBg, stepHItemTick and stepHItemNumber children.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.BaseApplication;

public class ConsignmentHeaderView extends RegistrationHeaderView {

    public ConsignmentHeaderView(final Context context) {
        super(context);
    }

    public ConsignmentHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsignmentHeaderView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Supplies the consignment step layout whose step views hold the three children the marking
     * methods look up.
     */
    @Override
    protected int getLayout() {
        return R.layout.layout_consignment_steps_header;
    }

    /**
     * The number text is emptied so that only the tick shows on the filled circle.
     */
    @Override
    protected void markStepAsDone(final View stepView) {
        ImageView background = (ImageView) stepView.findViewById(R.id.stepHItemBg);
        ImageView tick = (ImageView) stepView.findViewById(R.id.stepHItemTick);
        TextView number = (TextView) stepView.findViewById(R.id.stepHItemNumber);
        background.setImageResource(R.drawable.bg_circle_app_color);
        tick.setVisibility(View.VISIBLE);
        number.setText("");
    }

    /**
     * The number is coloured from the branding colour manager to match the themed border; the tick
     * is removed with GONE.
     */
    @Override
    protected void markStepAsCurrent(final View stepView, final int stepNumber) {
        ImageView background = (ImageView) stepView.findViewById(R.id.stepHItemBg);
        ImageView tick = (ImageView) stepView.findViewById(R.id.stepHItemTick);
        TextView number = (TextView) stepView.findViewById(R.id.stepHItemNumber);
        number.setTextColor(BaseApplication.getAppInstance().getBrandingController().getColorManager().getStatusBarColor());
        background.setImageResource(R.drawable.bg_circle_tranparent_with_themed_border);
        number.setText(String.valueOf(stepNumber));
        tick.setVisibility(View.GONE);
    }

    /**
     * A future step is styled with fixed grey resources rather than branding colours, and its tick
     * is hidden like the current step's.
     */
    @Override
    protected void markStepAsFuture(final View stepView, final int stepNumber) {
        ImageView background = (ImageView) stepView.findViewById(R.id.stepHItemBg);
        ImageView tick = (ImageView) stepView.findViewById(R.id.stepHItemTick);
        TextView number = (TextView) stepView.findViewById(R.id.stepHItemNumber);
        number.setTextColor(getResources().getColor(R.color.grey_cc));
        background.setImageResource(R.drawable.bg_circle_grey_border);
        number.setText(String.valueOf(stepNumber));
        tick.setVisibility(View.GONE);
    }
}
