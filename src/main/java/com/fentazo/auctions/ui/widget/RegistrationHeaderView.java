/*
 * Shows a three-step progress header. Its step indicators are found by id in a data-bound layout
 * and restyled as done, current or future. The constructors inflate the layout through init, then
 * apply an initial state: either the first step or one read from XML attributes. setSelectedStep
 * and the markAll methods can be called later to move the indicators. Subclasses change the layout
 * through getLayout and the look through the protected mark methods.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.LayoutConsignmentStepsHeaderBinding;
import com.fentazo.auctions.databinding.LayoutRegistrationStepsHeaderBinding;
import com.fentazo.auctions.util.BaseApplication;

public class RegistrationHeaderView extends FrameLayout {

    /**
     * Each step view must contain stepHItemBg, stepHItemTick and stepHItemNumber, which the mark
     * methods look up on every call.
     */
    private View mRegistrationStep1;
    private View mRegistrationStep2;
    private View mRegistrationStep3;

    public RegistrationHeaderView(Context context) {
        super(context);
        init();
        // Without attributes, the header starts on the first step.
        setSelectedStep(Step.FIRST);
    }

    public RegistrationHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RegistrationHeaderView,
                0, 0);

        init(a);
    }

    public RegistrationHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RegistrationHeaderView,
                0, defStyleAttr);

        init(a);
    }

    /**
     * Steps before the chosen one show a tick, the chosen step shows its number on a white circle,
     * and later steps show their number on a bordered circle. For SECOND, that gives a tick, then
     * 2, then 3.
     */
    public void setSelectedStep(Step step) {
        switch (step) {
            case FIRST:
                markStepAsCurrent(mRegistrationStep1, 1);
                markStepAsFuture(mRegistrationStep2, 2);
                markStepAsFuture(mRegistrationStep3, 3);
                break;
            case SECOND:
                markStepAsDone(mRegistrationStep1);
                markStepAsCurrent(mRegistrationStep2, 2);
                markStepAsFuture(mRegistrationStep3, 3);
                break;
            case THIRD:
                markStepAsDone(mRegistrationStep1);
                markStepAsDone(mRegistrationStep2);
                markStepAsCurrent(mRegistrationStep3, 3);
                break;
        }
    }

    public void markAllStepsAsFuture() {
        markStepAsFuture(mRegistrationStep1, 1);
        markStepAsFuture(mRegistrationStep2, 2);
        markStepAsFuture(mRegistrationStep3, 3);
    }

    public void markAllStepsAsDone() {
        markStepAsDone(mRegistrationStep1);
        markStepAsDone(mRegistrationStep2);
        markStepAsDone(mRegistrationStep3);
    }

    /**
     * getLayout is called here while the constructor runs, so an override must not rely on a
     * subclass's fields, which are not yet set. The registration layout gets its own binding
     * class, and any other layout is bound as the consignment header. Both bindings receive the
     * ColorManager.
     */
    private void init() {
        View v = null;
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        if (getLayout() == R.layout.layout_registration_steps_header) {
            final LayoutRegistrationStepsHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    getLayout(), this, true);
            v = binding.getRoot();
            binding.setColorManager(colorManager);
        } else {
            final LayoutConsignmentStepsHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    getLayout(), this, true);
            v = binding.getRoot();
            binding.setColorManager(colorManager);
        }

        mRegistrationStep1 = v.findViewById(R.id.registrationStep1);
        mRegistrationStep2 = v.findViewById(R.id.registrationStep2);
        mRegistrationStep3 = v.findViewById(R.id.registrationStep3);
    }

    /**
     * The step attribute takes precedence over the flags, and all-done takes precedence over
     * all-future. For example, step 1 selects SECOND, while step 5 or no step falls back to the
     * flags, and then to the first step.
     */
    private void init(TypedArray typedArray) {
        init();

        try {
            // styleable indices: 0 = step, 1 = marked done, 2 = marked future
            boolean allDone = typedArray
                    .getBoolean(1, false);

            boolean allFuture = typedArray
                    .getBoolean(2, false);

            int step = typedArray
                    .getInteger(0, -1);

            if (step >= 0 && step < Step.values().length) {
                Step s = Step.values()[step];
                setSelectedStep(s);
            } else {
                if (allDone) {
                    markAllStepsAsDone();
                } else if (allFuture) {
                    markAllStepsAsFuture();
                } else {
                    setSelectedStep(Step.FIRST);
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle();
        }
    }

    /**
     * Overridden to swap the layout. Any layout returned must define the three step ids.
     */
    protected int getLayout() {
        return R.layout.layout_registration_steps_header;
    }

    /**
     * Leaves the number's text color unchanged and only blanks its text.
     */
    protected void markStepAsDone(View step) {
        ImageView stepBg = (ImageView) step.findViewById(R.id.stepHItemBg);
        ImageView stepTick = (ImageView) step.findViewById(R.id.stepHItemTick);
        TextView stepNumber = (TextView) step.findViewById(R.id.stepHItemNumber);
        stepBg.setImageResource(R.drawable.bg_circle_app_color);
        stepTick.setVisibility(View.VISIBLE);
        stepNumber.setText("");
    }

    protected void markStepAsCurrent(View step, int number) {
        ImageView stepBg = (ImageView) step.findViewById(R.id.stepHItemBg);
        ImageView stepTick = (ImageView) step.findViewById(R.id.stepHItemTick);
        TextView stepNumber = (TextView) step.findViewById(R.id.stepHItemNumber);
        // The current step's number uses the branding status bar color.
        stepNumber.setTextColor(BaseApplication.getAppInstance().getBrandingController().getColorManager().getStatusBarColor());
        stepBg.setImageResource(R.drawable.bg_circle_white);
        stepNumber.setText(String.valueOf(number));
        stepTick.setVisibility(View.GONE);
    }

    protected void markStepAsFuture(View step, int number) {
        ImageView stepBg = (ImageView) step.findViewById(R.id.stepHItemBg);
        ImageView stepTick = (ImageView) step.findViewById(R.id.stepHItemTick);
        TextView stepNumber = (TextView) step.findViewById(R.id.stepHItemNumber);
        stepNumber.setTextColor(getResources().getColor(R.color.grey_cc));
        stepBg.setImageResource(R.drawable.bg_circle_transparent_with_border);
        stepNumber.setText(String.valueOf(number));
        stepTick.setVisibility(View.GONE);
    }

    public enum Step {
        FIRST, SECOND, THIRD
    }

}
