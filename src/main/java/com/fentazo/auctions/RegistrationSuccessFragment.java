/*
 * Shows the registration-success screen and hands the continue tap back to the host activity.
 * newInstance stores a display mode, and onCreateView picks the layout from it. onActivityCreated
 * wires the continue button, sets the activity title and applies a themed button background when
 * branding supplies one. The tap ends in UserRegistrationCallback.onConfirmSuccessRegistration, so
 * onAttach requires the host activity to implement that interface.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.util.BaseFragment;

public class RegistrationSuccessFragment extends BaseFragment implements View.OnClickListener

{
    public static final int MODE_UNIFIED_REG = 0;
    public static final int MODE_NORMAL = 1;
    /**
     * Key for the mode in the arguments bundle that newInstance fills and onCreateView reads.
     */
    public static final String KEY_MODE = ".mode";

    private UserRegistrationCallback mCallback;

    public static RegistrationSuccessFragment newInstance(int mode) {
        RegistrationSuccessFragment fragment = new RegistrationSuccessFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return RegistrationSuccessFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejecting a host without the callback interface here keeps onClick from reaching a null
        // mCallback.
        if (activity instanceof UserRegistrationCallback) {
            mCallback = (UserRegistrationCallback) activity;
        } else {
            throw new UnsupportedOperationException("Activity must implement BidderRegistrationFragment.Callbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_registration_success;
        Bundle args = getArguments();
        if (args != null) {
            // A missing mode reads as MODE_UNIFIED_REG. Only MODE_NORMAL selects the normal
            // layout, and any other value, such as 5, falls back to the default success layout.
            int mode = args.getInt(KEY_MODE, MODE_UNIFIED_REG);
            layoutId = (mode == MODE_NORMAL)
                ? R.layout.fragment_registration_success_normal
                : R.layout.fragment_registration_success;
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both layouts must contain registration_btn_continue, because this lookup and the themed
        // background assume it exists.
        findViewById(R.id.registration_btn_continue).setOnClickListener(this);
        getActivity().setTitle(getString(R.string.fragment_reg_success_title));

        ColorManager colorManager = getBaseApplication().getBrandingController().getColorManager();
        // Without a color manager, the button keeps the background from its layout.
        if (colorManager != null) {
            findViewById(R.id.registration_btn_continue).setBackground(
                    colorManager.getThemedButtonBackground(R.drawable.shape_button)
            );
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.registration_btn_continue:
                mCallback.onConfirmSuccessRegistration();
                break;

            default:
                break;
        }
    }
}
