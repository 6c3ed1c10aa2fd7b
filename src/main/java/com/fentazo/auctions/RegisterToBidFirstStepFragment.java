/*
 * Shows the first step of bidder registration, collecting name, company, phone, title and address,
 * and pre-fills it from the CustomerDetailRecord passed to newInstance. The country starts from
 * the tenant default and is replaced by the result of SelectCountryActivity. Next runs
 * validateFields, then builds an UpdateCustomerRequest and an AddressEntry from the inputs and
 * hands them to the host activity through Callbacks. The host must implement Callbacks, and
 * mCallbacks is null after detach, so any call through it is guarded.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentazo.auctions.adapter.EmptyItemSpinnerAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentBidderRegistrationBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionRegistrationRequest;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.SpinnerTitleLanguageUtil;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.ValidateUtil;


public class RegisterToBidFirstStepFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = RegisterToBidFirstStepFragment.class.getSimpleName();
    private static final String ARG_PROFILE = TAG + ".profile";

    /**
     * Matched in onActivityResult to recognise the result coming back from the country picker.
     */
    private static final int REQUEST_COUNTRY_CODE = 159;

    /**
     * Null when the fragment has no arguments; the form then starts empty apart from the default
     * country.
     */
    private CustomerDetailRecord mUserProfile;

    private Callbacks mCallbacks;

    private EditText mTxtFirstName;
    private EditText mTxtLastName;
    private EditText mCompanyName;
    private EditText mTxtPhone;
    private AddressView mAddressView;
    private Spinner mSpinnerTitle;
    private EditText mTxtEmail;

    /**
     * Starts from the tenant's default country name and its code. Both are replaced when a country
     * is picked in SelectCountryActivity.
     */
    private String mCountry = TenantBuildRules.getInstance().getDefaultCountry();
    /**
     * Field initializers run in declaration order, so mCountry is already set when its code is
     * derived here.
     */
    private String mCountryCode = AddressView.getCountryCode(mCountry);

    /**
     * The host activity must implement this; onAttach throws otherwise.
     */
    public interface Callbacks {
        void onNextClick(UpdateCustomerRequest updateCustomerRequest, AddressEntry addressEntry);
    }

    public static RegisterToBidFirstStepFragment newInstance(CustomerDetailRecord userProfile) {
        RegisterToBidFirstStepFragment registerToBidFirstStepFragment = new RegisterToBidFirstStepFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_PROFILE, userProfile);
        registerToBidFirstStepFragment.setArguments(args);

        return registerToBidFirstStepFragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "Register to bid first step";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        FragmentBidderRegistrationBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bidder_registration, container, false);
        binding.setColorManager(colorManager);

        View root = binding.getRoot();

        View nextButton = root.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            mUserProfile = (CustomerDetailRecord) args.get(ARG_PROFILE);
        }

        mTxtFirstName = (EditText) root.findViewById(R.id.txtFirstName);
        mTxtLastName = (EditText) root.findViewById(R.id.txtLastName);
        mCompanyName = (EditText) root.findViewById(R.id.txt_company_name);
        mTxtPhone = (EditText) root.findViewById(R.id.txtPhoneNumber);
        mAddressView = (AddressView) root.findViewById(R.id.addressView);
        mSpinnerTitle = (Spinner) root.findViewById(R.id.spinnerTitle);

        mAddressView.setCountryClickListener(this);
        // The default country is applied first; a profile address set below is applied after it.
        mAddressView.setCountry(mCountry, mCountryCode);

        if (mUserProfile != null) {
            mTxtFirstName.setText(mUserProfile.getGivenName());
            mTxtLastName.setText(mUserProfile.getFamilyName());
            mTxtPhone.setText(mUserProfile.getPhoneNumber());
            mCompanyName.setText(mUserProfile.getCompanyName());

            // The shipping address is used when present, otherwise the home address; if both are
            // null the address view keeps only the default country.
            AddressEntry shippingAddress = mUserProfile.getShippingAddress() != null ? mUserProfile.getShippingAddress() :
                    mUserProfile.getHomeAddress();
            if (shippingAddress != null) {
                mAddressView.setAddressEntry(shippingAddress);
            }
        }

        final String[] titleArray = getResources().getStringArray(R.array.title_array);
        // Yields -1 when there is no profile, no profile title, or no match in titleArray.
        final int selectedItem = getSelectedTitlePosition(titleArray, -1);
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getBaseActivity(),
                android.R.layout.simple_spinner_item, titleArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinnerTitle.setAdapter(new EmptyItemSpinnerAdapter(spinnerArrayAdapter, getString(R.string.spinner_title)));
        // Spinner positions are one ahead of titleArray indexes: -1 (no match) selects position 0,
        // and a title found at index i selects position i+1.
        mSpinnerTitle.setSelection(selectedItem + 1);

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a clear exception instead of a later ClassCastException.
        if (!(activity instanceof RegisterToBidFirstStepFragment.Callbacks)) {
            throw new UnsupportedOperationException("Activity must implement BidderRegistrationFragment.Callbacks");
        }

        mCallbacks = (RegisterToBidFirstStepFragment.Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that clicks after detach do not reach the old activity; onClick and
        // goToNextPage check for null.
        mCallbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_COUNTRY_CODE:
                // A cancelled picker leaves the current country unchanged; on RESULT_OK both
                // extras replace it and are pushed into the address view.
                if (resultCode == Activity.RESULT_OK) {
                    mCountry = data.getStringExtra(SelectCountryActivity.KEY_COUNTRY_NAME);
                    mCountryCode = data.getStringExtra(SelectCountryActivity.KEY_COUNTRY_CODE);
                    mAddressView.setCountry(mCountry, mCountryCode);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                goToNextPage();
                break;
            case R.id.txtCountry:
                //show country selection
                if (mCallbacks != null) {
                    Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
                    startActivityForResult(intent, REQUEST_COUNTRY_CODE);
                }
                break;
        }
    }

    /**
     * Does nothing when validation fails. The title is set only when the spinner has a selected
     * item. The address entry's name is set from the first name, and its country falls back to
     * mCountry when the address view left it null.
     */
    private void goToNextPage() {
        boolean isValid = validateFields();
        if (isValid) {
            AuctionRegistrationRequest registrationRequest = new AuctionRegistrationRequest();

            UpdateCustomerRequest updateCustomerRequest = new UpdateCustomerRequest();
            updateCustomerRequest.given_name = mTxtFirstName.getText().toString();
            updateCustomerRequest.family_name = mTxtLastName.getText().toString();
            updateCustomerRequest.company_name = mCompanyName.getText().toString();
            updateCustomerRequest.phone_number = mTxtPhone.getText().toString();
            if (mSpinnerTitle.getSelectedItem() != null) {
                updateCustomerRequest.title = SpinnerTitleLanguageUtil.getTitle(mSpinnerTitle.getSelectedItemPosition());
            }

            AddressEntry addressEntry = mAddressView.getAddressEntry();
            String addressName = mTxtFirstName.getText().toString();
            addressEntry.setAddressName(addressName);

            if (addressEntry.getCountry() == null) {
                addressEntry.setCountry(mCountry);
            }

            if (addressEntry.getCountry() == null) {
                addressEntry.setCountryCode(mCountryCode);
            }

            registrationRequest.updateCustomerRequest = updateCustomerRequest;
            registrationRequest.shippingAddress = addressEntry;

            if (mCallbacks != null) {
                mCallbacks.onNextClick(updateCustomerRequest, addressEntry);
            }
        }
    }

    /**
     * Stops at the first failing check, in the order first name, last name, phone, address; unlike
     * the sign-up form, phone is required here.
     */
    private boolean validateFields() {
        boolean valid = true;
        if (!ValidateUtil.validateTextFieldNonEmpty(mTxtFirstName)) {
            ValidateUtil.setError((Activity) getContext(), mTxtFirstName, getString(R.string.bidder_registration_first_name_required));
            valid = false;
        } else if (!ValidateUtil.validateTextFieldNonEmpty(mTxtLastName)) {
            ValidateUtil.setError((Activity) getContext(), mTxtLastName, getString(R.string.bidder_registration_last_name_required));
            valid = false;
        } else if (!ValidateUtil.validateTextFieldNonEmpty(mTxtPhone)) {
            ValidateUtil.setError((Activity) getContext(), mTxtPhone, getString(R.string.bidder_registration_phone_required));
            valid = false;
        } else if (!mAddressView.validateFields()) {
            valid = false;
        }

        return valid;
    }

    /**
     * Compares titles case-insensitively, so a profile title "mr" matches "Mr"; the first match
     * wins, and defaultPosition is returned unchanged when there is no profile title or no match.
     */
    private int getSelectedTitlePosition(String[] titles, int defaultPosition) {
        final String userTitle = mUserProfile != null ? mUserProfile.getTitle() : null;
        if (userTitle != null) {
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].equalsIgnoreCase(userTitle)) {
                    defaultPosition = i;
                    break;
                }
            }
        }
        return defaultPosition;
    }
}
