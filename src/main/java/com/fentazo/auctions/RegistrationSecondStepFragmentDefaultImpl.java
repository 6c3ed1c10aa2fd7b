/*
 * Collects the first name, last name and shipping address for the second registration step and
 * passes them to the hosting activity. newInstance stores an optional prefill address in the
 * arguments, onCreateView inflates a data-bound layout with the branding color manager, and
 * onActivityCreated runs init to look up the views, wire the clicks and apply the prefill. A tap
 * on the next button validates the fields and hands the result to
 * UserRegistrationCallback.onShippingAddressFilled. A tap on the address view's country field
 * opens SelectCountryActivity with request code 159, and onActivityResult writes the chosen
 * country back into the address view. onAttach requires the host activity to implement
 * UserRegistrationCallback.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentRegistrationSecondStepBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ValidateUtil;

public class RegistrationSecondStepFragmentDefaultImpl extends RegistrationSecondStepFragment {

    /**
     * Bundle key under which newInstance stores the prefill address; init reads the same key back.
     */
    public static final String ARG_SHIPPING_ADDRESS = "arg_shipping_address";
    private EditText mFirstName;
    private EditText mLastName;
    protected AddressView mViewShippingAddress;
    /**
     * Assigned in onAttach; onClick calls it without a null check, so it relies on the fragment
     * being attached first.
     */
    protected UserRegistrationCallback mCallback;

    /**
     * The address may be null; init then leaves the address view as the layout defines it.
     */
    public static RegistrationSecondStepFragmentDefaultImpl newInstance(AddressEntry addressEntry) {
        RegistrationSecondStepFragmentDefaultImpl fragment = new RegistrationSecondStepFragmentDefaultImpl();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SHIPPING_ADDRESS, addressEntry);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return RegistrationSecondStepFragmentDefaultImpl.class.getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing at attach time means a host without the callback interface is caught before any
        // tap reaches mCallback.
        if (activity instanceof UserRegistrationCallback) {
            mCallback = (UserRegistrationCallback) activity;
        } else {
            throw new UnsupportedOperationException("Activity must implement BidderRegistrationFragment.Callbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        FragmentRegistrationSecondStepBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_registration_second_step, container, false);

        // The branding colors go to the layout's binding, and the layout decides which views use
        // them.
        binding.setColorManager(colorManager);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here, after onCreateView has returned the view that its lookups search.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the current country as it was; of the successful
        // results, only request code 159, which onClick sends for the country field, is acted on.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 159:
                    String countryName = data.getStringExtra(SelectCountryActivity.KEY_COUNTRY_NAME);
                    String countryCode = data.getStringExtra(SelectCountryActivity.KEY_COUNTRY_CODE);

                    mViewShippingAddress.setCountry(countryName, countryCode);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.regBtnNext:
                if (validateFields()) {
                    // The name fields may be absent from the layout; in that case null is passed
                    // instead of text.
                    String firstName = mFirstName == null ? null : mFirstName.getText().toString();
                    String lastName = mLastName == null ? null : mLastName.getText().toString();
                    mCallback.onShippingAddressFilled(
                            firstName,
                            lastName,
                            mViewShippingAddress.getAddressEntry());
                    // The keyboard is hidden only after a successful submit; after a failed
                    // validation it stays as it was.
                    hideKeyboard();
                }
                break;

            // The AddressView forwards taps on its country field here because init registers this
            // fragment through setCountryClickListener.
            case R.id.txtCountry:
                Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
                startActivityForResult(intent, 159);
                break;

            default:
                break;
        }
    }

    protected void init() {
        findViewById(R.id.regBtnNext).setOnClickListener(this);
        mFirstName = (EditText) findViewById(R.id.regFirstName);
        mLastName = (EditText) findViewById(R.id.regLastName);
        mViewShippingAddress = (AddressView) findViewById(R.id.regAddressView);
        mViewShippingAddress.setCountryClickListener(this);

        // Arguments exist only when the fragment was built through newInstance; with no arguments
        // or a null address, the prefill is skipped.
        if (getArguments() != null) {
            AddressEntry addressEntry = getArguments().getParcelable(ARG_SHIPPING_ADDRESS);
            if (addressEntry != null) {
                mViewShippingAddress.setAddressEntry(addressEntry);
            }
        }
    }

    /**
     * Checks the first name, then the last name, then the address, and stops at the first failure,
     * so only one field is flagged at a time: with an empty first name and an empty address, only
     * the first name gets an error. Each name check is skipped when that field is absent from the
     * layout.
     */
    private boolean validateFields() {
        if (mFirstName != null && !ValidateUtil.validateTextFieldNonEmpty(mFirstName)) {
            ValidateUtil.setError((Activity)getContext(), mFirstName, getString(R.string.registration_first_name));
            return false;
        } else if (mLastName != null && !ValidateUtil.validateTextFieldNonEmpty(mLastName)) {
            ValidateUtil.setError((Activity)getContext(), mLastName, getString(R.string.registration_last_name));
            return false;
        } else {
            return mViewShippingAddress.validateFields();
        }
    }
}
