/*
 * Hosts the sign-in, registration and account screens in one fragment container, switching between
 * them and covering them with a progress overlay while requests run. Fragments call into it
 * through listener interfaces. It passes those requests to the user controller, and the results
 * come back to the onEventMainThread handlers, which hide the overlay, show errors or move to the
 * next screen. A multi-step registration builds up in mUserRegistrationRequest, which is kept in
 * saved state. An address-then-customer update is chained through mUpdateCustomerRequest. When
 * done, it either returns RESULT_OK to the caller or opens HomeActivity, depending on the
 * return-to-caller extra.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentazo.auctions.AuthFragment;
import com.fentazo.auctions.AuthListener;
import com.fentazo.auctions.R;
import com.fentazo.auctions.RegisterFragment;
import com.fentazo.auctions.RegistrationSecondStepFragment;
import com.fentazo.auctions.RegistrationSuccessFragment;
import com.fentazo.auctions.RegistrationThirdStepFragment;
import com.fentazo.auctions.SignInFragment;
import com.fentazo.auctions.UserAccountInfoFragment;
import com.fentazo.auctions.UserProfileFragment;
import com.fentazo.auctions.UserProfileFragmentDefaultImpl;
import com.fentazo.auctions.UserRegistrationCallback;
import com.fentazo.auctions.UserStateFragment;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.AddAddressFailedEvent;
import com.fentazo.auctions.event.AddAddressSuccessEvent;
import com.fentazo.auctions.event.EditCardFailedEvent;
import com.fentazo.auctions.event.EditCardSuccessEvent;
import com.fentazo.auctions.event.LoginErrorEvent;
import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.RegisterCreditCardSuccessEvent;
import com.fentazo.auctions.event.UpdateUserFailedEvent;
import com.fentazo.auctions.event.UpdateUserSuccessEvent;
import com.fentazo.auctions.event.UserChangePasswordErrorEvent;
import com.fentazo.auctions.event.UserChangePasswordSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.event.UserRegistrationFailedEvent;
import com.fentazo.auctions.event.UserRegistrationSuccessEvent;
import com.fentazo.auctions.event.UserResetPasswordErrorEvent;
import com.fentazo.auctions.event.UserResetPasswordSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseDialogFragment;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.ProcessedAppImageCache;
import com.fentazo.auctions.util.RegistrationRequestHelper;
import com.fentazo.auctions.util.TenantBuildRules;
import com.stripe.android.model.Card;

import java.io.File;

public class AuthActivity extends MenuDrawerActivity implements AuthListener, AuthFragment.Listener,
        UserProfileFragmentDefaultImpl.Callbacks, UserStateFragment.Listener,
        UserRegistrationCallback, SignInFragment.Callbacks, UserAccountInfoFragment.Callbacks {

    public static final String TAG = AuthActivity.class.getSimpleName();

    /**
     * Boolean intent extra. When true, finishActivity returns RESULT_OK and finishes instead of
     * opening the home screen, and isTopLevel reports false.
     */
    public static final String ARG_RETURN_TO_CALLER = TAG + ".argReturnToCaller";

    /**
     * Boolean intent extra. When true on a fresh start (no saved state), onCreate clears the
     * stored tokens and shows the sign-in screen.
     */
    public static final String ARG_REFRESH_TOKEN = TAG + ".argRefreshToken";

    /**
     * Saved-state key for mIsBlurred, so the blurred background comes back after the activity is
     * recreated.
     */
    private static final String EXTRA_IS_BLURRED = TAG + ".isBlurred";

    /**
     * Headless fragment added by tag with no container. onCreate looks it up by tag first, so
     * recreation reuses the restored instance instead of adding a second one.
     */
    private AuthFragment mAuthFragment;
    
    /**
     * Built up across the registration steps. onMainUserInfoFilled creates or merges it, the
     * address callbacks add the shipping address and names, and onUserPaymentDataFilled adds
     * payment data and sends it. The address and payment callbacks use it without a null check, so
     * onMainUserInfoFilled must run first in the flow.
     */
    private UserRegistrationRequest mUserRegistrationRequest;
    
    /**
     * Also used as the saved-state key for mUserRegistrationRequest.
     */
    public static final String ARG_USER_REG_REQUEST = "arg_user_registration_request";

    /**
     * Copied from ARG_RETURN_TO_CALLER in onCreate. It stays false when the intent has no extras.
     */
    private boolean mReturnResultToCaller;

    /**
     * Toggled together with mProgressView: show and hide the progress overlay always make exactly
     * one of the two visible.
     */
    private View mFragmentContainer;

    private View mProgressView;

    private TextView mProgressTextView;

    /**
     * Whether the background shows the blurred image. setBackgroundImageBlur writes it, and
     * onCreate also sets it directly on the plain sign-in path so the blur is applied at the end
     * of onCreate.
     */
    private boolean mIsBlurred;
    
    /**
     * Customer update held back until a shipping address has been added.
     * onUpdateCustomerAndAddShippingAddress sets it, and the AddAddressSuccessEvent handler sends
     * and clears it. It is not written to saved state.
     */
    private UpdateCustomerRequest mUpdateCustomerRequest;

    @Override
    protected MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.LOGIN;
    }

    /**
     * Reads the intent flags and saved state, then makes sure the headless AuthFragment exists. It
     * picks a first screen only when the container is empty, as on a first launch. After
     * recreation the fragment manager restores the container's fragment, so no second screen is
     * stacked on top.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean refreshToken = false;
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mReturnResultToCaller = args.getBoolean(ARG_RETURN_TO_CALLER);
            refreshToken = args.getBoolean(ARG_REFRESH_TOKEN);
        }

        // Runs after the intent extras are read. mIsBlurred restored here can still be set to true
        // by the sign-in branch below.
        if (savedInstanceState != null) {
            mIsBlurred = savedInstanceState.getBoolean(EXTRA_IS_BLURRED);
            mUserRegistrationRequest = savedInstanceState.getParcelable(ARG_USER_REG_REQUEST);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mFragmentContainer = findViewById(R.id.fragment);
        mProgressView = findViewById(R.id.containerLoginStatus);
        mProgressTextView = (TextView) findViewById(R.id.lblProgress);


        // Starts with the content visible and the overlay hidden, whatever the layout's initial
        // visibility is.
        hideProgressIndicator();

        FragmentManager fm = getSupportFragmentManager();

        mAuthFragment = (AuthFragment) fm.findFragmentByTag(AuthFragment.TAG);
        if (mAuthFragment == null) {
            mAuthFragment = new AuthFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(mAuthFragment, AuthFragment.TAG);
            ft.commit();
        }

        // Non-null after recreation, because the restored container fragment is found here, and
        // then the screen choice below is skipped.
        Fragment curFragment = fm.findFragmentById(R.id.fragment);
        if (curFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();

            // Registered users get the profile screen. A headless UserStateFragment is added in
            // the same transaction unless one already exists under its tag.
            if (AuthController.getInstance().isRegistered()) {
                Fragment userStateFragment = fm.findFragmentByTag(UserStateFragment.TAG);
                if (userStateFragment == null) {
                    Log.d(TAG, "Instantiating User state fragment");
                    userStateFragment = new UserStateFragment();
                    ft.add(userStateFragment, UserStateFragment.TAG);
                }

                curFragment = UserProfileFragment.createInstance();
                setBackgroundImageBlur(true);
            } else if (DefaultBuildRules.getInstance().isFacebookLoginEnabled()) {
                curFragment = SignInFragment.createInstance();
            } else {
                curFragment = SignInFragment.createInstance();
                // set background
                mIsBlurred = true;
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

            ft.add(R.id.fragment, curFragment);
            ft.commit();
        }

        // Requires savedInstanceState to be null so a rotation does not clear the tokens and open
        // sign-in a second time.
        if (refreshToken && savedInstanceState == null) {
            // token refresh requested - clear current tokens and show the sign-in fragment
            AuthController.getInstance().clearTokens();
            onSignInClick();
        }

        // Applies the blur set by the default sign-in branch or restored from saved state. In the
        // registered branch it was already applied above, so the image is just loaded again.
        if (mIsBlurred) {
            setBackgroundImageBlur(true);
        }

        showMenuDrawerIndicator();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_auth;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up first pops the fragment back stack. Only when nothing was popped does it fall back to
        // the superclass handling (at top level) or to back navigation (otherwise). The home item
        // is always reported as handled.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    if (isTopLevel()) {
                        super.onOptionsItemSelected(item);
                    } else {
                            onBackPressed();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes an open dialog tagged TAG_DIALOG instead of navigating. In both cases the
     * progress overlay is hidden and the background goes back to the unblurred image, so a request
     * still running loses its overlay.
     */
    @Override
    public void onBackPressed() {
        Fragment prev = getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.TAG_DIALOG);
        if (prev != null && prev instanceof DialogFragment) {
            ((DialogFragment) prev).dismiss();
        } else {
            super.onBackPressed();
        }

        hideProgressIndicator();

        setBackgroundImageBlur(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isAuthActivity() {
        return true;
    }

    /**
     * Both fields are written before super so onCreate can read them from the same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EXTRA_IS_BLURRED, mIsBlurred);
        outState.putParcelable(ARG_USER_REG_REQUEST, mUserRegistrationRequest);
        super.onSaveInstanceState(outState);
    }

    /**
     * Swaps in a new sign-in fragment and blurs the background. onCreate also uses it on the
     * token-refresh path.
     */
    public void onSignInClick() {
        onReplaceFragment(SignInFragment.createInstance(), true);
        setBackgroundImageBlur(true);
    }

    /**
     * Opens the registration form pre-filled with the given values, for example from a Facebook
     * profile, and blurs the background.
     */
    private void showRegisterFragment(String facebookToken, String email, String firstName,
            String lastName, String phoneNumber) {
        RegisterFragment fragment = RegisterFragment.createInstance(facebookToken, email,
                firstName, lastName, phoneNumber);
        onReplaceFragment(fragment, true);
        setBackgroundImageBlur(true);
    }

    /**
     * Clears the GCM data before starting an email login. LoginSuccessEvent and LoginErrorEvent
     * are handled further down.
     */
    @Override
    public void onLoginClick(String email, String password) {
        showProgressIndicator(R.string.progress_signingin);
        getGcmController().clearGcmData();
        getUserController().loginByEmail(email, password);
    }

    @Override
    public void onChangePassword(String email, String password, String newPassword) {
        showProgressIndicator(R.string.changing_password);
        getUserController().changePassword(email, password, newPassword);
    }

    @Override
    public void onResetPassword(String email) {
        showProgressIndicator(R.string.reset_password_progress);
        getUserController().resetPassword(email);
    }

    /**
     * First half of a two-step update. It stores the customer request and only adds the address
     * now; the AddAddressSuccessEvent handler sends the stored request afterwards.
     */
    @Override
    public void onUpdateCustomerAndAddShippingAddress(UpdateCustomerRequest updateCustomerRequest, AddressEntry addressEntry) {
        mUpdateCustomerRequest = updateCustomerRequest;
        showProgressIndicator(R.string.progress_registering);
        getUserController().addShippingAddress(addressEntry);
    }

    @Override
    public void onUpdateCustomer(UpdateCustomerRequest updateCustomerRequest) {
        showProgressIndicator(R.string.updating_user_information);
        getUserController().updateUserData(updateCustomerRequest);
    }

    /**
     * Makes the same controller call as above but stores no request. Address success then only
     * hides the overlay, unless a request from onUpdateCustomerAndAddShippingAddress is still
     * stored.
     */
    @Override
    public void onUpdateAddressEntry(AddressEntry addressEntry) {
        showProgressIndicator(R.string.updating_address);
        getUserController().addShippingAddress(addressEntry);
    }

    /**
     * Closes the reset screen through onBackPressed, which also hides the overlay and resets the
     * background.
     */
    @Override
    public void onResetPasswordSuccess() {
        Toast.makeText(this, R.string.reset_password_success, Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    @Override
    public void onResetPasswordError(Throwable err) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, err);
    }

    /**
     * Works like onResetPasswordSuccess: a toast, then back navigation, which clears the overlay.
     */
    @Override
    public void onChangePasswordSuccess() {
        Toast.makeText(this, R.string.change_password_success, Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    @Override
    public void onChangePasswordError(Throwable err) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, err);
    }

    /**
     * Single-form registration. It builds a new request from the form fields and ignores
     * mUserRegistrationRequest, so data from the multi-step flow is not included.
     */
    @Override
    public void onRegisterClick(String firstName, String lastName, String phoneNumber,
            String email, String password) {
        showProgressIndicator(R.string.progress_registering);
        UserController userController = BaseApplication.getAppInstance().getUserController();

        UserRegistrationRequest userRegistrationRequest = new UserRegistrationRequest();
        userRegistrationRequest.given_name = firstName;
        userRegistrationRequest.family_name = lastName;
        userRegistrationRequest.password = password;
        userRegistrationRequest.email_address = email;
        userRegistrationRequest.phone_number = phoneNumber;

        userController.registerNewUser(userRegistrationRequest);
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity in the task and closes the
     * activities above it.
     */
    @Override
    public void onLogoutButtonClick() {
        logout();
        // send user to the home screen when he logs out
        Intent i = new Intent(this, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
    
    @Override
    public void onShippingPreferencesClick() {
        Intent i = new Intent(this,ShippingPreferencesActivity.class);
        startActivity(i);
    }
    
    @Override
    public void onSavedSearchesClick() {
        Intent i = new Intent(this,SavedSearchesActivity.class);
        startActivity(i);
    }

    /**
     * When a dialog tagged TAG_DIALOG is showing, nothing changes: the content stays visible and
     * the message is not updated.
     */
    public void showProgressIndicator(int progressMessageResourceId) {
        // skip when a dialog fragment is already shown
        Fragment prev = getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.TAG_DIALOG);
        if (prev == null) {
            mFragmentContainer.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
            mProgressTextView.setText(progressMessageResourceId);
        }
    }

    /**
     * Can be called more than once in a row with the same effect. Nearly every result handler
     * calls it, and so does onBackPressed.
     */
    public void hideProgressIndicator() {
        mProgressView.setVisibility(View.GONE);
        mFragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay, records the registration for analytics, then follows the login-success
     * path, which starts a profile refresh. The activity closes later, in the
     * UserProfileRefreshedEvent handler, when the profile screen is not the current fragment.
     */
    @Override
    public void onRegistrationSuccess(String signInId) {
        hideProgressIndicator();
        trackNewUserRegistration();
        // probably it would be better to handle registration & authorization separately
        onAuthSuccess(AuthController.getInstance());
    }

    @Override
    public void onVolleyError(Throwable err) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, err);
    }

    /**
     * Picks the analytics label from the kind of account (Facebook or email), then starts a
     * profile refresh.
     */
    @Override
    public void onAuthSuccess(AuthController authController) {
        hideProgressIndicator();
        trackAuthEvent(authController.isFacebookUser() ? "LoginViaFacebook" : "LoginViaEmail");
        // initiate refresh user status
        getUserController().refreshUserProfile(true);
    }

    /**
     * Only hides the overlay; no error message is shown from here.
     */
    @Override
    public void onAuthError(Throwable err) {
        hideProgressIndicator();
    }

    /**
     * Passes the record only to a profile fragment sitting in the container. With any other
     * fragment there, the record is not used.
     */
    @Override
    public void onUserRecordUpdate(CustomerDetailRecord record) {
        // store/notify listeners about update
        Log.i(TAG, "Received new user record info");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment instanceof UserProfileFragmentDefaultImpl) {
            ((UserProfileFragmentDefaultImpl) fragment).setUserInfo(record);
        }
    }

    @Override
    public void onUserRecordError(Throwable error) {
        Log.e(TAG, "Failed to get user record info : " + error);
        // TODO: implement
    }

    /**
     * Records an email login, then exits through finishActivity: RESULT_OK to the caller, or the
     * home screen.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        trackAuthEvent("LoginViaEmail");
        finishActivity();
    }

    /**
     * Login errors use a crouton; most other failures in this activity use a dialog.
     */
    public void onEventMainThread(LoginErrorEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorCrouton(this, event.getError());
    }

    /**
     * Updates the profile's card with the newly registered one, then removes the overlay.
     */
    public void onEventMainThread(RegisterCreditCardSuccessEvent event) {
        getUserProfile().updateCreditCard(event.creditCardEntry);
        hideProgressIndicator();
    }

    public void onEventMainThread(RegisterCreditCardFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    /**
     * Handled the same way as a newly registered card.
     */
    public void onEventMainThread(EditCardSuccessEvent event) {
        getUserProfile().updateCreditCard(event.entry);
        hideProgressIndicator();
    }

    public void onEventMainThread(EditCardFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    public void onEventMainThread(AddAddressSuccessEvent event) {
        // update user data once the shipping address has been added
        hideProgressIndicator();
        // When an address was added alone, no customer request is pending and only the overlay is
        // hidden. A stored request is sent once and then cleared, so later address successes do
        // not send it again.
        if (mUpdateCustomerRequest != null) {
            // Brings the overlay back with a new message while the customer update runs. The
            // UpdateUserSuccessEvent and UpdateUserFailedEvent handlers hide it again.
            showProgressIndicator(R.string.progress_updating_user_data);
            getUserController().updateUserData(mUpdateCustomerRequest);
            mUpdateCustomerRequest = null;
        }
    }

    public void onEventMainThread(AddAddressFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    /**
     * After a successful update, reloads the profile so the displayed data includes the change.
     */
    public void onEventMainThread(UpdateUserSuccessEvent event) {
        hideProgressIndicator();
        getUserController().refreshUserProfile();
    }

    public void onEventMainThread(UpdateUserFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    @Override
    public void onEventMainThread(UserProfileRefreshErrorEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorCrouton(this, event.getError());
    }

    /**
     * Three cases, set by tenant rules. Without unified registration but with an account-creation
     * message: success screen with argument 1. Without unified registration otherwise: treated as
     * a sign-in through onRegistrationSuccess. With unified registration: track the login and
     * registration, then success screen with argument 0. For example, useUnifiedRegistration false
     * and isUsingAccountCreationMessage true takes the first case.
     */
    public void onEventMainThread(UserRegistrationSuccessEvent event) {
        if (!TenantBuildRules.getInstance().useUnifiedRegistration() && TenantBuildRules.getInstance().isUsingAccountCreationMessage()) {
            // Empties the whole fragment back stack before the success screen replaces the
            // registration steps.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            hideProgressIndicator();
            // Sets the result before the user confirms, so leaving by Back still gives the caller
            // RESULT_OK.
            setResult(RESULT_OK);
            onReplaceFragment(RegistrationSuccessFragment.newInstance(1), false);
        } else if (!TenantBuildRules.getInstance().useUnifiedRegistration()) {
            // without unified registration, continue as a regular sign-in
            onRegistrationSuccess(event.getUsername());
        } else {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            hideProgressIndicator();
            setResult(RESULT_OK);

            AuthController authController = AuthController.getInstance();
            trackAuthEvent(authController.isFacebookUser() ? "LoginViaFacebook" : "LoginViaEmail");
            trackNewUserRegistration();

            onReplaceFragment(RegistrationSuccessFragment.newInstance(0), false);
        }
    }

    /**
     * Hides the overlay, then onResetPasswordSuccess shows a toast and goes back.
     */
    public void onEventMainThread(UserResetPasswordSuccessEvent event) {
        hideProgressIndicator();
        onResetPasswordSuccess();
    }

    public void onEventMainThread(UserResetPasswordErrorEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    /**
     * Same pattern for a password change: hide the overlay, then toast and go back.
     */
    public void onEventMainThread(UserChangePasswordSuccessEvent event) {
        hideProgressIndicator();
        onChangePasswordSuccess();
    }

    public void onEventMainThread(UserChangePasswordErrorEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    @Override
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        // obtain last top fragment, if it's UserProfileFragmentDefaultImpl it will receive event itself, otherwise
        // activity has to dismiss itself
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Only a profile fragment keeps the activity open after a refresh. After a login or a
        // registration (shown in the sign-in or registration fragments), the activity exits here.
        if (!(fragment instanceof UserProfileFragmentDefaultImpl)) {
            finishActivity();
        }
    }

    public void onEventMainThread(UserRegistrationFailedEvent event) {
        hideProgressIndicator();
        ClientErrorWrapper.showErrorDialog(this, event.getError());
    }

    /**
     * With blur, the cached processed image file is loaded into the background view. If that file
     * is null the view keeps its current image, but mIsBlurred still becomes true. Without blur,
     * the bg_login drawable is set.
     */
    private void setBackgroundImageBlur(boolean blur) {
        ImageView iv = (ImageView) findViewById(R.id.imgBackground);

        if (blur) {
            File blurredImageFile = ProcessedAppImageCache.getProcessedImageFile(this, 1);
            if (blurredImageFile != null) {
                ImageLoaderWrapper.getImageLoader().displayImage(blurredImageFile, iv, false);
            }
        } else {
            iv.setImageResource(R.drawable.bg_login);
        }

        mIsBlurred = blur;
    }

    /**
     * First registration step. It reuses an existing request (after Back or a restore), merges the
     * customer fields through RegistrationRequestHelper, then overwrites email and password. The
     * next step is pre-filled with any shipping address already stored.
     */
    @Override
    public void onMainUserInfoFilled(String email, String password, UpdateCustomerRequest request) {
        if (mUserRegistrationRequest == null) {
            mUserRegistrationRequest = new UserRegistrationRequest();
        }
        mUserRegistrationRequest = RegistrationRequestHelper.adaptRegistrationRequest(mUserRegistrationRequest, request);
        mUserRegistrationRequest.password = password;
        mUserRegistrationRequest.email_address = email;

        RegistrationSecondStepFragment fragment = RegistrationSecondStepFragment.createInstance(mUserRegistrationRequest.shipping_address);
        onReplaceFragment(fragment, true);
    }

    /**
     * Second step: stores the address and passes it on to the payment step.
     */
    @Override
    public void onShippingAddressFilled(AddressEntry shippingAddress) {
        mUserRegistrationRequest.shipping_address = shippingAddress;
        RegistrationThirdStepFragment fragment = RegistrationThirdStepFragment.newInstance(shippingAddress);
        onReplaceFragment(fragment, true);
    }
    /**
     * Same as the overload above, but also sets the names, and only when both are non-null. If
     * either is null, both earlier names are kept.
     */
    @Override
    public void onShippingAddressFilled(String firstName, String lastName, AddressEntry addressEntry) {
        mUserRegistrationRequest.shipping_address = addressEntry;
        if (firstName != null && lastName != null) {
            mUserRegistrationRequest.given_name = firstName;
            mUserRegistrationRequest.family_name = lastName;
        }
        RegistrationThirdStepFragment fragment = RegistrationThirdStepFragment.newInstance(addressEntry);
        onReplaceFragment(fragment, true);
    }

    /**
     * Final step: adds the billing address, card and payment method, then sends the whole request.
     * The registration success and failure events above take over from here.
     */
    @Override
    public void onUserPaymentDataFilled(AddressEntry paymentAddress, Card creditCard, String preferredPaymentMethod) {
        mUserRegistrationRequest.preferred_payment_method = preferredPaymentMethod;
        mUserRegistrationRequest.billing_address = paymentAddress;
        mUserRegistrationRequest.card = creditCard;
        showProgressIndicator(R.string.progress_registering);
        getUserController().registerNewUser(mUserRegistrationRequest);
    }

    @Override
    public void onConfirmSuccessRegistration() {
        finishActivity();
    }

    /**
     * Sends an app-category user event to analytics, tagged with the given login type string.
     */
    private void trackAuthEvent(String loginType) {
        AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.CATEGORY_APP,
                AnalyticsUtils.ACTION_USER_EVENT, loginType, null);
    }


    /**
     * Accounts that are neither Facebook nor regular users are not tracked.
     */
    private void trackNewUserRegistration() {
        AuthController authController = AuthController.getInstance();
        if(authController.isFacebookUser()) {
            AnalyticsUtils.getInstance().trackRegistration(AnalyticsUtils.PROPERTY_REGISTRATION_FACEBOOK_USER);
        } else if(authController.isRegularUser()) {
            AnalyticsUtils.getInstance().trackRegistration(AnalyticsUtils.PROPERTY_REGISTRATION_GENERIC_USER);
        }
    }

    /**
     * Two exits. With mReturnResultToCaller set, it returns RESULT_OK to the caller and finishes.
     * Otherwise it opens HomeActivity with CLEAR_TOP and finishes.
     */
    private void finishActivity() {
        if (mReturnResultToCaller) {
            setResult(RESULT_OK);
            finish();
        } else {
            // send user to the home screen when he logs in
            Intent i = new Intent(this, HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    /**
     * When started to return a result, the activity is never top level, so Up goes back instead of
     * using the superclass handling.
     */
    @Override
    protected boolean isTopLevel() {
        return mReturnResultToCaller ? false : super.isTopLevel();
    }

    /**
     * Guest sign-in skips authentication and exits the same way as a successful login.
     */
    @Override
    public void onSignInAsGuestClicked() {

        finishActivity();
    }

    /**
     * Asks the user controller to make the chosen card the preferred one. The record argument is
     * not passed along.
     */
    @Override
    public void onCreditCardSelected(CustomerDetailRecord customerDetailRecord, CreditCardEntry creditCardEntry) {
        getUserController().setCreditCardPreferred(creditCardEntry);
    }


    @Override
    public void onEditCreditCardSelected(CustomerDetailRecord customerDetailRecord, String cardId) {
        startUserAccountEditActivity(customerDetailRecord,UserAccountEditActivity.MODE_EDIT_CARD,cardId);
    }

    @Override
    public void onEditShippingAddressSelected(CustomerDetailRecord customerDetailRecord) {
        startUserAccountEditActivity(customerDetailRecord,UserAccountEditActivity.MODE_EDIT_ADDRESS,null);
    }

    @Override
    public void onEditIdentificationSelected(CustomerDetailRecord customerDetailRecord) {
        startUserAccountEditActivity(customerDetailRecord,UserAccountEditActivity.MODE_EDIT_IDENTIFICATION_ONLY,null);
    }

    @Override
    public void onAddCreditCardSelected(CustomerDetailRecord customerDetailRecord) {
        startUserAccountEditActivity(customerDetailRecord,UserAccountEditActivity.MODE_REGISTER_CARD,null);
    }

    @Override
    public void onEditShippingAddressOnly(CustomerDetailRecord customerDetailRecord) {
        startUserAccountEditActivity(customerDetailRecord,UserAccountEditActivity.MODE_EDIT_ADDRESS_ONLY,null);
    }

    @Override
    public void onEditUserInformationOnly(CustomerDetailRecord customerDetailRecord) {
        startUserAccountEditActivity(customerDetailRecord,UserAccountEditActivity.MODE_EDIT_USER_ONLY,null);
    }

    /**
     * Every edit callback opens UserAccountEditActivity with a mode constant and the customer
     * record. A card id is passed only for card editing; the other callbacks pass null.
     */
    private void startUserAccountEditActivity(CustomerDetailRecord customerDetailRecord, int mode, String cardId) {
        Intent intent = new Intent(this, UserAccountEditActivity.class);
        intent.putExtra(UserAccountEditActivity.ARG_FRAGMENT_TYPE, mode);
        intent.putExtra(UserAccountEditActivity.ARG_USER_RECORD,customerDetailRecord);
        intent.putExtra(UserAccountEditActivity.ARG_CARD_ID,cardId);
        startActivity(intent);
    }
}
