package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.databinding.FragmentRegistrationFirstStepBinding;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * First step of the multi-step (unified) registration: email, password twice, names, phone and
 * the terms. The validated data goes to the hosting UserRegistrationCallback, which shows the
 * shipping-address step.
 */
public class RegistrationFirstStepFragment extends BaseFragment implements View.OnClickListener {

    private static final int MIN_PASSWORD_LENGTH = 6;

    private FragmentRegistrationFirstStepBinding mBinding;
    private UserRegistrationCallback mCallback;

    public static RegistrationFirstStepFragment createInstance() {
        return new RegistrationFirstStepFragment();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return RegistrationFirstStepFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof UserRegistrationCallback) {
            mCallback = (UserRegistrationCallback) activity;
        } else {
            throw new UnsupportedOperationException("Activity must implement UserRegistrationCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_registration_first_step, container, false);
        mBinding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        mBinding.regBtnNext.setOnClickListener(this);
        if (DefaultBuildRules.getInstance().isTermsAvailable()) {
            mBinding.regTermsRead.setOnClickListener(this);
        }
        return mBinding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.regTermsRead) {
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
            i.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
            i.putExtra(WebViewActivity.ARG_MENU_DRAWER_OPTION, MenuDrawerActivity.MenuDrawerOption.LOGIN.getValue());
            startActivity(i);
        } else if (v == mBinding.regBtnNext && validateFields()) {
            UpdateCustomerRequest request = new UpdateCustomerRequest();
            request.given_name = mBinding.regFirstName.getText().toString().trim();
            request.family_name = mBinding.regLastName.getText().toString().trim();
            String phone = mBinding.regPhone.getText().toString().trim();
            request.phone_number = TextUtils.isEmpty(phone) ? null : phone;

            hideKeyboard();
            if (mCallback != null) {
                mCallback.onMainUserInfoFilled(mBinding.regEmail.getText().toString().trim(),
                        mBinding.regPassword.getText().toString(), request);
            }
        }
    }

    /**
     * Checks in screen order: email, password (length only when the tenant asks for it), the
     * repeated password, first and last name, then the terms box. The first wrong field gets the
     * error and the focus.
     */
    private boolean validateFields() {
        String email = mBinding.regEmail.getText().toString().trim();
        String password = mBinding.regPassword.getText().toString();

        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return fail(mBinding.regEmail, getString(R.string.registration_validate_email_error));
        }
        if (TextUtils.isEmpty(password) || (password.length() < MIN_PASSWORD_LENGTH
                && TenantBuildRules.getInstance().isValidatingPasswordLength())) {
            return fail(mBinding.regPassword, getString(R.string.registration_validate_password_error));
        }
        if (!password.equals(mBinding.regConfirmPassword.getText().toString())) {
            return fail(mBinding.regConfirmPassword, getString(R.string.change_password_pwd_and_confirm_pwd_not_match));
        }
        if (TextUtils.isEmpty(mBinding.regFirstName.getText().toString().trim())) {
            return fail(mBinding.regFirstName, getString(R.string.registration_validate_name_error));
        }
        if (TextUtils.isEmpty(mBinding.regLastName.getText().toString().trim())) {
            return fail(mBinding.regLastName, getString(R.string.registration_validate_name_error));
        }
        if (!mBinding.regCheckboxTerms.isChecked()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.error_title_unknown)
                    .setMessage(R.string.registration_confirm_terms_and_services)
                    .setNeutralButton(R.string.btnOK, null)
                    .show();
            return false;
        }
        return true;
    }

    private boolean fail(android.widget.EditText field, String message) {
        field.setError(message);
        field.requestFocus();
        return false;
    }
}
