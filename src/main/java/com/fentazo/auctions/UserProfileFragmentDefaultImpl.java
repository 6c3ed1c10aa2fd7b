/*
 * Default profile screen: shows the user's name, email and phone, a set of option rows enabled by
 * build rules, and a logout menu item. The record comes from saved state or arguments in onCreate.
 * It is replaced by the user controller's profile on every resume and on each
 * UserProfileRefreshedEvent, and written back in onSaveInstanceState so it survives recreation.
 * Option taps either push UserAccountInfoFragment or ChangePasswordFragment or are forwarded to
 * the host activity, which must implement Callbacks or onAttach throws.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;

import de.greenrobot.event.EventBus;

/**
 * The default implementation of the user profile fragment
 */
public class UserProfileFragmentDefaultImpl extends UserProfileFragment implements View.OnClickListener {
    public static final String SCREEN_NAME = "UserProfileScreen";

    /**
     * Bundle key shared by the arguments and the saved instance state.
     */
    public static final String ARG_USER_RECORD = ".userRecord";

    protected Callbacks mCallbacks;
    protected TextView mLblName;
    protected TextView mLblEmail;
    protected TextView mLblPhone;
    protected CustomerDetailRecord mUserRecord;

    /**
     * Factory constructor for the default user profile fragment impl
     * without a user record (it will be loaded by the fragment itself using the controllers)
     *
     * @return the created fragment
     */
    public static UserProfileFragmentDefaultImpl createInstance() {
        // No key is written for a null record, so onCreate reads null and the record is loaded
        // later from the user controller in refreshUserData.
        return createInstance(null);
    }

    /**
     * Factory constructor for the default user profile fragment
     *
     * @param userRecord the customer detail record to attach to the fragment
     * @return the generated fragment
     */
    public static UserProfileFragmentDefaultImpl createInstance(CustomerDetailRecord userRecord) {
        final UserProfileFragmentDefaultImpl frag = new UserProfileFragmentDefaultImpl();
        final Bundle args = new Bundle();
        if (userRecord != null) {
            args.putParcelable(ARG_USER_RECORD, userRecord);
        }
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle intentExtras;
        // Saved state takes precedence over the original arguments, so a recreated fragment
        // restores the record saved in onSaveInstanceState rather than the one it was created
        // with.
        if (savedInstanceState != null) {
            intentExtras = savedInstanceState;
        } else {
            intentExtras = getArguments();
        }
        if (intentExtras != null) {
            mUserRecord = intentExtras.getParcelable(ARG_USER_RECORD);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // Requires the host to implement Callbacks. A failed cast is rethrown with the
            // activity's class name, so the mismatch shows at attach time rather than on the first
            // tap.
            mCallbacks = (Callbacks) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " +
                    Callbacks.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_userprofile, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Option rows are prepared and the labels looked up here, before onResume calls
        // refreshUserData, which writes into these labels.
        initOptionViews();
        mLblName = (TextView) findViewById(R.id.lblName);
        mLblEmail = (TextView) findViewById(R.id.lblEmail);
        mLblPhone = (TextView) findViewById(R.id.lblPhone);

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserData();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        final ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        final boolean isWhiteToolbar = colorManager.isUsingWhiteTheme();
        // A white toolbar theme gets the dark menu variant; otherwise the standard profile menu is
        // inflated.
        inflater.inflate(isWhiteToolbar ? R.menu.profile_menu_dark : R.menu.profile_menu, menu);

        getSupportActionBar().setTitle(R.string.profile);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Storing the record lets onCreate restore it after recreation; a null record is stored as
        // null.
        outState.putParcelable(ARG_USER_RECORD, mUserRecord);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that click handlers, which check mCallbacks, skip their calls once the
        // activity is gone.
        mCallbacks = null;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.profile_option_account_info:
                // Both screens need a record, so taps are ignored until one is loaded.
                if (mUserRecord != null) {
                    replaceFragment(UserAccountInfoFragment.newInstance(mUserRecord), true);
                }
                break;

            case R.id.profile_option_change_password: {
                if (mUserRecord != null) {
                    final ChangePasswordFragment cpf = ChangePasswordFragment.newInstance(mUserRecord);
                    replaceFragment(cpf, true);
                }
                break;
            }
            case R.id.profile_option_shipping: {
                if (mCallbacks != null) {
                    mCallbacks.onShippingPreferencesClick();
                }
                break;
            }
            case R.id.profile_option_saved_searches: {
                if (mCallbacks != null) {
                    mCallbacks.onSavedSearchesClick();
                }
                break;
            }
            default:
                // do nothing
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retValue = false;
        // The logout item is consumed here and reported to the host, and every other item goes to
        // the base class.
        if (item.getItemId() == R.id.menu_logout) {
            mCallbacks.onLogoutButtonClick();
            retValue = true;
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }
    

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    /**
     * Use the user info on the internal customer detail model
     *
     * @param info The information to be stored on the model
     */
    public void setUserInfo(final CustomerDetailRecord info) {
        // Views are written only when there is a record and the fragment is attached. The field is
        // assigned in every case, so passing null clears the held record. Email and phone fall
        // back to the profile_not_specified string when empty, while the name is written as is.
        if ((info != null) && isAdded()) {
            mLblName.setText(info.getName());
            setProfileInfo(mLblEmail, info.getEmail(), getString(R.string.profile_not_specified));
            setProfileInfo(mLblPhone, info.getPhoneNumber(), getString(R.string.profile_not_specified));
        }
        mUserRecord = info;
    }

    /**
     * Initiate the options available on this screen
     * It will be setup the title and icon for each options
     */
    protected void initOptionViews() {
        // Change password is always shown. The other rows are made visible and clickable only when
        // their build rule allows, and account info needs both live sales and account info
        // enabled. A row left out keeps the layout's own visibility and gets no click listener
        // from this code.
        prepareOptionView(findViewById(R.id.profile_option_change_password),
                R.string.profile_change_password_option,
                R.drawable.ic_password);

        if (DefaultBuildRules.getInstance().isShippingOptionsEnabled()) {
            prepareOptionView(findViewById(R.id.profile_option_shipping),
                    R.string.profile_option_shipping,
                    R.drawable.shipping_icon);
        }

        if (DefaultBuildRules.getInstance().isLiveSalesEnabled() &&
                DefaultBuildRules.getInstance().isAccountInfoEnabled()) {
            prepareOptionView(findViewById(R.id.profile_option_account_info),
                    R.string.profile_account_info_option,
                    R.drawable.ic_about);
        }

        if (DefaultBuildRules.getInstance().isSavedSearchesEnabled()) {
            prepareOptionView(findViewById(R.id.profile_option_saved_searches),
                    R.string.profile_option_saved_searches,
                    R.drawable.icon_search_large);
        }

    }

    /**
     * Update the information on the fragment
     */
    protected void refreshUserData() {
        // A null profile from the controller keeps the current record, so a record from arguments
        // or saved state stays shown until the controller has one.
        final UserController userController = getUserController();
        final CustomerDetailRecord record = userController.getUserProfile();
        if (record != null) {
            mUserRecord = record;
        }
        if (mUserRecord != null) {
            setUserInfo(mUserRecord);
        }
    }

    /**
     * Generate the context for the options menu view
     *
     * @param optionView     the view of the option
     * @param nameResourceId the name to apply to the view
     * @param icResourceId   the icon to be applied to the view
     */
    private void prepareOptionView(final View optionView, final int nameResourceId, final int icResourceId) {
        // Each option row has its own title and icon child views, filled here. Setting this
        // fragment as the click listener routes the tap to onClick, which dispatches by the row's
        // id.
        final TextView optionNameView = (TextView) optionView.findViewById(R.id.profile_option_title);
        final ImageView icon = (ImageView) optionView.findViewById(R.id.profile_option_icon);
        optionView.setVisibility(View.VISIBLE);
        optionView.setOnClickListener(this);
        optionNameView.setText(nameResourceId);
        icon.setImageResource(icResourceId);
    }

    protected void setProfileInfo(final TextView infoView, final String infoMsg, final String defaultMsg) {
        // Empty or null text shows defaultMsg instead; for example, a missing phone number
        // displays the not-specified label.
        infoView.setText(TextUtils.isEmpty(infoMsg) ? defaultMsg : infoMsg);
    }

    /**
     * Delivered on the main thread only while the fragment is started, since registration happens
     * in onStart and ends in onStop.
     */
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        refreshUserData();
    }

    /**
     * Implemented by the host activity. Only onLogoutButtonClick, onSavedSearchesClick and
     * onShippingPreferencesClick are called from this class.
     */
    public interface Callbacks {
        void onAddCreditCardSelected(CustomerDetailRecord userRecord);

        void onCreditCardSelected(CustomerDetailRecord userRecord, CreditCardEntry cardEntry);

        void onEditCreditCardSelected(CustomerDetailRecord userRecord, String cardId);

        void onEditShippingAddressOnly(CustomerDetailRecord userRecord);

        void onEditShippingAddressSelected(CustomerDetailRecord userRecord);

        void onEditUserInformationOnly(CustomerDetailRecord userRecord);

        void onLogoutButtonClick();

        void onSavedSearchesClick();

        void onShippingPreferencesClick();
    }
}
