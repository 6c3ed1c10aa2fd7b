package com.fentazo.auctions;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.databinding.FragmentSigninBinding;
import com.fentazo.auctions.databinding.FragmentSigninV2Binding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * The sign-in screen: email and password sign-in, a link to reset a forgotten password, account
 * creation (the one-step form, or the multi-step registration when the tenant uses unified
 * registration) and, where offered, going on as a guest. The unified-login brand layout
 * (fragment_signin_v2) is used when the branding config asks for it.
 *
 * Views of the included sign-in form (view_signin / view_signin_v2): txtEmail, txtPassword
 * (EditText), btnSignIn, lblForgotPassword and the optional lblSignInAsGuest; btnRegister is in
 * the fragment's own layout.
 */
public class SignInFragment extends BaseFragment implements View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * Implemented by the hosting activity, which also implements AuthListener.
     */
    public interface Callbacks {
        void onSignInAsGuestClicked();
    }

    private Callbacks mCallbacks;
    private AuthListener mAuthListener;

    private EditText mEmailView;
    private EditText mPasswordView;

    public static SignInFragment createInstance() {
        return new SignInFragment();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "SignInScreen";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callbacks) || !(activity instanceof AuthListener)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement "
                    + Callbacks.class.getName() + " and " + AuthListener.class.getSimpleName());
        }
        mCallbacks = (Callbacks) activity;
        mAuthListener = (AuthListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
        mAuthListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        View root;
        if (brandingController.getConfigurationManager().useUnifiedLogin()) {
            FragmentSigninV2Binding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_signin_v2, container, false);
            binding.setColorManager(brandingController.getColorManager());
            binding.setIconManager(brandingController.getIconManager());
            root = binding.getRoot();
        } else {
            FragmentSigninBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_signin, container, false);
            binding.setColorManager(brandingController.getColorManager());
            binding.setIconManager(brandingController.getIconManager());
            root = binding.getRoot();
        }

        mEmailView = (EditText) root.findViewById(R.id.txtEmail);
        mPasswordView = (EditText) root.findViewById(R.id.txtPassword);
        mPasswordView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mPasswordView.setOnEditorActionListener(this);

        root.findViewById(R.id.btnSignIn).setOnClickListener(this);
        root.findViewById(R.id.btnRegister).setOnClickListener(this);

        View forgotPassword = root.findViewById(R.id.lblForgotPassword);
        if (forgotPassword != null) {
            forgotPassword.setOnClickListener(this);
        }
        View guest = root.findViewById(R.id.lblSignInAsGuest);
        if (guest != null) {
            guest.setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignIn:
                signIn();
                break;
            case R.id.btnRegister:
                hideKeyboard();
                if (TenantBuildRules.getInstance().useUnifiedRegistration()) {
                    replaceFragment(RegistrationFirstStepFragment.createInstance(), true);
                } else {
                    replaceFragment(RegisterFragment.createInstance(), true);
                }
                break;
            case R.id.lblForgotPassword:
                hideKeyboard();
                replaceFragment(ResetPasswordFragment.createInstance(mEmailView.getText().toString().trim()), true);
                break;
            case R.id.lblSignInAsGuest:
                if (mCallbacks != null) {
                    mCallbacks.onSignInAsGuestClicked();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            signIn();
            return true;
        }
        return false;
    }

    /**
     * Checks the email and that a password is given; the first wrong field gets an error and the
     * focus. Valid input goes to the activity, which signs in.
     */
    private void signIn() {
        String email = mEmailView.getText().toString().trim();
        String password = mPasswordView.getText().toString();

        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailView.setError(getString(R.string.registration_validate_email_error));
            mEmailView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.registration_validate_password_error));
            mPasswordView.requestFocus();
            return;
        }

        hideKeyboard();
        if (mAuthListener != null) {
            mAuthListener.onLoginClick(email, password);
        }
    }
}
