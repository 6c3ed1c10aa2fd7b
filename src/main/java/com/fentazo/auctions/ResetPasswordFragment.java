package com.fentazo.auctions;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentResetPasswordBinding;
import com.fentazo.auctions.databinding.LayoutResetPasswordBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;

/**
 * Asks for the account's email and has the activity request a password reset for it. Opened from
 * the sign-in screen's "forgot password" link.
 */
public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_EMAIL = "arg_email";

    private AuthListener mAuthListener;
    private LayoutResetPasswordBinding mFormBinding;

    /**
     * @param email prefills the field; may be empty
     */
    public static ResetPasswordFragment createInstance(String email) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "ResetPasswordScreen";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAuthListener = (AuthListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAuthListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentResetPasswordBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, container, false);
        binding.setColorManager(colorManager);
        ViewGroup root = (ViewGroup) binding.getRoot();

        // The form is an included layout with its own binding, a direct child of the root.
        mFormBinding = null;
        for (int i = 0; i < root.getChildCount() && mFormBinding == null; i++) {
            ViewDataBinding child = DataBindingUtil.getBinding(root.getChildAt(i));
            if (child instanceof LayoutResetPasswordBinding) {
                mFormBinding = (LayoutResetPasswordBinding) child;
            }
        }

        Bundle args = getArguments();
        if (args != null && args.getString(ARG_EMAIL) != null) {
            mFormBinding.resetPasswordEmail.setText(args.getString(ARG_EMAIL));
        }
        mFormBinding.resetPasswordBtnSubmit.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        String email = mFormBinding.resetPasswordEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mFormBinding.resetPasswordEmail.setError(getString(R.string.registration_validate_email_error));
            mFormBinding.resetPasswordEmail.requestFocus();
            return;
        }
        hideKeyboard();
        if (mAuthListener != null) {
            mAuthListener.onResetPassword(email);
        }
    }
}
