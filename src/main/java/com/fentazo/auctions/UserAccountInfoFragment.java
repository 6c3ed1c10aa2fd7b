/*
 * Shows the signed-in user's account details, home address, optional identification references and
 * saved credit cards, and hands add, edit and selection actions to the host activity through
 * Callbacks. Data flows from the user controller's profile into mUserRecord in refreshUserData.
 * From there fillAccountInfo writes the text views and refreshCardList rebuilds the card grid
 * adapter. A refresh runs on every resume, on each UserProfileRefreshedEvent while the fragment is
 * started, and before the add-card and edit-address click actions. The grid and identification
 * views are looked up in onActivityCreated, which runs before onResume, so the refresh path finds
 * them already set.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentazo.auctions.adapter.CreditCardListAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.FragmentUserAccountInfoBinding;
import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.ui.widget.ExpandedGridView;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.TenantBuildRules;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class UserAccountInfoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        CreditCardListAdapter.OnCreditCardSelectedListener {
    public static final String SCREEN_NAME = "UserAccountInfoScreen";

    /**
     * Bundle key under which newInstance stores the record passed to it.
     */
    public final static String KEY_USER_RECORD = "user_record";
    private IdentificationReferencesView mIdentificationReferencesView;
    private ExpandedGridView mExpandedGridView;
    private CreditCardListAdapter mCreditCardListAdapter;

    /**
     * Builds the fragment with the given record parceled into its arguments under KEY_USER_RECORD,
     * so CustomerDetailRecord must be Parcelable.
     */
    public static UserAccountInfoFragment newInstance(CustomerDetailRecord userRecord) {
        UserAccountInfoFragment fragment = new UserAccountInfoFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_USER_RECORD, userRecord);
        fragment.setArguments(bundle);

        return fragment;

    }

    @Override
    protected String getAnalyticsScreenName() {
        return SCREEN_NAME;
    }

    /**
     * Host activity listener. It stays null when the activity does not implement Callbacks, and
     * every use checks it for null, so the actions are then skipped.
     */
    private Callbacks mCallbacks;

    /**
     * Last profile loaded from the user controller. It is kept as is when the controller returns
     * null, so a failed lookup never clears what is shown.
     */
    private CustomerDetailRecord mUserRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile each time the screen becomes visible, so changes made in the edit
        // screens show on return.
        refreshUserData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Casting only when the activity implements the interface lets this fragment run in any
        // activity; without a match mCallbacks stays null.
        if (activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing in onStart and unsubscribing in onStop limits event delivery to the started
        // period. The two calls must stay paired so the subscriber is never registered twice or
        // left registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        final ConfigurationManager configurationManager =
                BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();

        // The layout is data-bound, and the color and configuration managers supply the branding
        // values its bindings read.
        FragmentUserAccountInfoBinding binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_user_account_info,
                        container, false);
        binding.setColorManager(colorManager);
        binding.setConfigurationManager(configurationManager);

        final View root = binding.getRoot();

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View creditCardLayout = findViewById(R.id.account_info_add_c_card_layout);
        final View creditCardHeader = findViewById(R.id.account_info_add_c_card_header);

        // When the tenant disables adding cards, both the add row and its header are hidden. The
        // click listener is still attached, but a gone view receives no taps.
        if (!TenantBuildRules.getInstance().isAddingCreditCardEnabled()) {
            creditCardLayout.setVisibility(View.GONE);
            creditCardHeader.setVisibility(View.GONE);
        }

        creditCardLayout.setOnClickListener(this);
        findViewById(R.id.account_info_edit_shipping_address_layout).setOnClickListener(this);

        mIdentificationReferencesView = (IdentificationReferencesView) findViewById(R.id.identificationReferencesView);
        mIdentificationReferencesView
                .setEditClickCallback(new IdentificationReferencesView.EditClickCallback() {
                    @Override
                    public void onEditClick() {
                        if (mCallbacks != null) {
                            mCallbacks.onEditIdentificationSelected(mUserRecord);
                        }
                    }
                });

        // The grid must be assigned before refreshCardList, which sets its adapter. Both
        // refreshCardList and fillAccountInfo do nothing while no record is held, leaving the
        // first real fill to onResume.
        mExpandedGridView = (ExpandedGridView) findViewById(R.id.account_info_card_list);
        mExpandedGridView.setOnItemClickListener(this);

        refreshCardList();

        fillAccountInfo();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getSupportActionBar().setTitle(R.string.my_account_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_info_add_c_card_layout:
                // we need the most recent data most probably
                refreshUserData();

                // A card can be added only when the profile has a home or a shipping address;
                // otherwise an alert is shown. The alert is also shown while no profile has been
                // loaded yet.
                if (mCallbacks != null && mUserRecord != null && (mUserRecord.getHomeAddress() != null || mUserRecord.getShippingAddress() != null)) {
                    mCallbacks.onAddCreditCardSelected(mUserRecord);
                } else {
                    CroutonWrapper.showAlert(getActivity(),
                            getResources().getString(R.string.credit_card_registration_address_required));
                }

                break;
            case R.id.account_info_edit_shipping_address_layout:
                // we need the most recent data most probably
                refreshUserData();

                if (mCallbacks != null) {
                    mCallbacks.onEditShippingAddressSelected(mUserRecord);
                }
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread after a profile refresh, so the views can be
     * updated directly.
     */
    public void onEventMainThread(UserProfileRefreshedEvent event) {
        refreshUserData();
    }

    public void onEventMainThread(UserProfileRefreshErrorEvent event) {
    }

    /**
     * Does nothing while no record is loaded. The address block is filled from the home address.
     */
    private void fillAccountInfo() {
        if (mUserRecord != null) {

            // Identification references are shown only when the tenant uses them, and the view is
            // filled from the record's custom fields as JSON.
            if(TenantBuildRules.getInstance().isUsingIdentificationReferences()) {
                mIdentificationReferencesView.setVisibility(View.VISIBLE);
                mIdentificationReferencesView.loadJson(mUserRecord.getCustomFields());
            }


            setAccountInfoParameter(R.id.account_info_user_name, mUserRecord.getName());

            final AddressEntry homeAddress = mUserRecord.getHomeAddress();
            if (homeAddress != null) {

                // Each field goes through setAccountInfoParameter, so a null or empty value leaves
                // the view's previous text in place rather than blanking it.
                setAccountInfoParameter(R.id.account_info_city_and_street, homeAddress.getAddressLine1());

                String country = homeAddress.getCountry();
                // The stored country name wins. Only when it is null or empty is a name built from
                // the country code in the device's default locale, for example code "FR" giving
                // "France" on an English device.
                if (country == null || TextUtils.isEmpty(country)) {
                    // resolve the country name from its code
                    country = new Locale("", homeAddress.getCountryCode()).getDisplayCountry();
                }
                setAccountInfoParameter(R.id.account_info_country, country);

                setAccountInfoParameter(R.id.account_info_zip, homeAddress.getPostalCode());
                setAccountInfoParameter(R.id.account_info_state, homeAddress.getState());
            }
        }
    }

    /**
     * Writes data into the TextView with the given id. Null or empty data is skipped, so an
     * earlier value stays visible.
     */
    private void setAccountInfoParameter(int layoutId, String data) {
        if (!TextUtils.isEmpty(data)) {
            final TextView textView = (TextView) findViewById(layoutId);
            textView.setText(data);
        }
    }

    /**
     * Shared refresh path: it takes the controller's current profile and keeps the previous record
     * if none is returned. It then redraws the fields and the card list from whichever record is
     * held.
     */
    private void refreshUserData() {
        UserController userController = getUserController();

        final CustomerDetailRecord record = userController.getUserProfile();
        if (record != null) {
            mUserRecord = record;
        }

        fillAccountInfo();

        refreshCardList();
    }

    /**
     * Builds a new adapter over the record's cards on each call instead of updating the old one,
     * and registers this fragment as its card listener again.
     */
    private void refreshCardList() {
        if (mUserRecord != null) {
            mCreditCardListAdapter =
                    new CreditCardListAdapter(getActivity(), mUserRecord.getCreditCards());
            mCreditCardListAdapter.setOnCreditCardSelectedListener(this);
            mExpandedGridView.setAdapter(mCreditCardListAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onCreditCardSelected(CreditCardEntry creditCard) {
        // The record is updated with the chosen card before the edit callback, which receives the
        // record and the card id. The callback fires only when the record reports a current card
        // after the update.
        mUserRecord.updateCreditCard(creditCard);

        if (mCallbacks != null && mUserRecord.getCreditCard() != null) {
            mCallbacks.onEditCreditCardSelected(mUserRecord,creditCard.getCardId());
        }
    }

    @Override
    public void onCreditCardChecked(CreditCardEntry creditCardEntry) {
        // Unlike onCreditCardSelected, the checked card is forwarded whenever a listener exists,
        // without checking the record's current card.
        mUserRecord.updateCreditCard(creditCardEntry);

        if (mCallbacks != null) {
            mCallbacks.onCreditCardSelected(mUserRecord, creditCardEntry);
        }
    }

    /**
     * Implemented by the host activity to open the add-card, edit-card, shipping-address and
     * identification screens. Each method gets the record this fragment holds, which is still null
     * for the edit actions if no profile has loaded.
     */
    public interface Callbacks {
        void onAddCreditCardSelected(CustomerDetailRecord userRecord);

        void onCreditCardSelected(CustomerDetailRecord userRecord, CreditCardEntry creditCard);

        void onEditCreditCardSelected(CustomerDetailRecord userRecord, String cardId);

        void onEditShippingAddressSelected(CustomerDetailRecord userRecord);

        void onEditIdentificationSelected(CustomerDetailRecord userRecord);

    }
}
