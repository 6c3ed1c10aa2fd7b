package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentazo.auctions.databinding.FragmentCreditCardRegBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.ValidateUtil;
import com.stripe.android.model.Card;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

/**
 * Adds a credit card to the user's account: card holder, number, CVV and expiry, and a billing
 * address that is either the user's shipping address (the switch, on by default) or one typed in.
 * The card goes to the hosting activity, which registers it; scanning a card is also left to the
 * activity.
 */
public class CreditCardRegistrationFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static final String ARG_UPDATE_CUSTOMER_REQUEST = "arg_update_customer_request";
    public static final String ARG_SHIPPING_ADDRESS = "arg_shipping_address";

    private static final int SCAN_CARD_REQUEST_CODE = 100;
    private static final int SELECT_COUNTRY_REQUEST_CODE = 159;

    /**
     * Implemented by the hosting activity.
     */
    public interface Callbacks {
        void onScanCreditCardClick();

        void onSubmitCreditCardClick(AddressEntry addressEntry, Card creditCard);
    }

    private Callbacks mCallbacks;
    private FragmentCreditCardRegBinding mBinding;
    private AddressEntry mShippingAddress;

    private EditText mCardholderName;
    private EditText mCreditCardNumber;
    private EditText mCreditCardCVV;
    private Spinner mSpinnerMonth;
    private Spinner mSpinnerYear;
    private CreditCard mCardScanResult;

    /**
     * @param updateCustomerRequest customer changes to send with the card; may be null
     * @param shippingAddress the address used as billing address while the switch is on; may be null
     */
    public static CreditCardRegistrationFragment newInstance(UpdateCustomerRequest updateCustomerRequest,
                                                             AddressEntry shippingAddress) {
        CreditCardRegistrationFragment fragment = new CreditCardRegistrationFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_UPDATE_CUSTOMER_REQUEST, updateCustomerRequest);
        args.putParcelable(ARG_SHIPPING_ADDRESS, shippingAddress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "CreditCardRegistrationScreen";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callbacks)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement "
                    + Callbacks.class.getName());
        }
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mShippingAddress = getArguments().getParcelable(ARG_SHIPPING_ADDRESS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_credit_card_reg, container, false);
        mBinding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCardholderName = (EditText) findViewById(R.id.txtCardholderName);
        mCreditCardNumber = (EditText) findViewById(R.id.txtCreditCardNumber);
        mCreditCardCVV = (EditText) findViewById(R.id.txtCreditCardCVV);
        mSpinnerMonth = (Spinner) findViewById(R.id.spinnerCreditCardExpirationMonth);
        mSpinnerYear = (Spinner) findViewById(R.id.spinnerCreditCardExpirationYear);
        findViewById(R.id.lblScanCreditCard).setOnClickListener(this);

        mBinding.btnAddCard.setOnClickListener(this);
        mBinding.addressView.setCountryClickListener(this);

        // Without a shipping address there is nothing to reuse, so the address form is shown.
        mBinding.registrationUseShippingAddress.setOnCheckedChangeListener(this);
        mBinding.registrationUseShippingAddress.setChecked(mShippingAddress != null);
        mBinding.registrationUseShippingAddress.setEnabled(mShippingAddress != null);
        mBinding.addressView.setVisibility(mShippingAddress != null ? View.GONE : View.VISIBLE);

        // Index 0 is January, so a month position plus one is the card's month.
        ArrayAdapter<String> monthsAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, Arrays.copyOf(new DateFormatSymbols().getMonths(), 12));
        monthsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerMonth.setAdapter(monthsAdapter);

        // This year and the next 14.
        String[] years = new String[15];
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(year + i);
        }
        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, years);
        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerYear.setAdapter(yearsAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_COUNTRY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            mBinding.addressView.setCountry(data.getStringExtra(SelectCountryActivity.KEY_COUNTRY_NAME),
                    data.getStringExtra(SelectCountryActivity.KEY_COUNTRY_CODE));
        } else if (requestCode == SCAN_CARD_REQUEST_CODE && data != null
                && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard result = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            processScanResult(result);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mBinding.addressView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lblScanCreditCard:
                if (mCallbacks != null) {
                    mCallbacks.onScanCreditCardClick();
                }
                break;
            case R.id.txtCountry:
                startActivityForResult(new Intent(getActivity(), SelectCountryActivity.class),
                        SELECT_COUNTRY_REQUEST_CODE);
                break;
            default:
                if (v == mBinding.btnAddCard) {
                    submit();
                }
                break;
        }
    }

    /**
     * Shows a card.io scan: the redacted number, the expiry and a masked CVV; the full number is
     * kept for the submission.
     */
    public void processScanResult(CreditCard scanResult) {
        if (scanResult.getRedactedCardNumber() != null) {
            mCreditCardNumber.setText(scanResult.getRedactedCardNumber());
        }
        if (scanResult.isExpiryValid()) {
            mSpinnerMonth.setSelection(scanResult.expiryMonth - 1);
            mSpinnerYear.setSelection(scanResult.expiryYear - Calendar.getInstance().get(Calendar.YEAR));
        }
        if (scanResult.cvv != null) {
            StringBuilder masked = new StringBuilder();
            for (int i = 0; i < scanResult.cvv.length(); i++) {
                masked.append('*');
            }
            mCreditCardCVV.setText(masked.toString());
        }
        mCardholderName.requestFocus();
        mCardScanResult = scanResult;
    }

    /**
     * Checks the fields in screen order (holder, CVV, billing address, card number) and hands the
     * card to the activity when all pass.
     */
    private void submit() {
        Activity activity = getActivity();
        if (!ValidateUtil.validateTextFieldNonEmpty(mCardholderName)) {
            ValidateUtil.setError(activity, mCardholderName, getString(R.string.credit_card_registration_card_details_required));
            return;
        }
        if (!ValidateUtil.validateTextFieldNonEmpty(mCreditCardCVV)) {
            ValidateUtil.setError(activity, mCreditCardCVV, getString(R.string.credit_card_registration_cvv_required));
            return;
        }
        boolean useShipping = mBinding.registrationUseShippingAddress.isChecked() && mShippingAddress != null;
        AddressEntry billingAddress;
        if (useShipping) {
            billingAddress = mShippingAddress;
        } else {
            if (!mBinding.addressView.validateFields()) {
                return;
            }
            billingAddress = mBinding.addressView.getAddressEntry();
        }

        String typedNumber = mCreditCardNumber.getText().toString();
        String number = mCardScanResult != null && typedNumber.equals(mCardScanResult.getRedactedCardNumber())
                ? mCardScanResult.cardNumber
                : typedNumber.replace(" ", "");
        String cvv = mCreditCardCVV.getText().toString();
        if (mCardScanResult != null && mCardScanResult.cvv != null && cvv.matches("\\*+")) {
            cvv = mCardScanResult.cvv;
        }
        int expMonth = mSpinnerMonth.getSelectedItemPosition() + 1;
        int expYear;
        try {
            expYear = Integer.valueOf((String) mSpinnerYear.getSelectedItem());
        } catch (NumberFormatException e) {
            CroutonWrapper.showAlert(activity, R.string.credit_card_registration_failed_interpret_exp);
            return;
        }

        Card card = new Card(number, expMonth, expYear, cvv,
                mCardholderName.getText().toString(),
                billingAddress.getAddressLine1(), billingAddress.getAddressLine2(),
                billingAddress.getLocality(), billingAddress.getState(),
                billingAddress.getPostalCode(), billingAddress.getCountry());
        if (!card.validateNumber()) {
            mCreditCardNumber.setError(getString(R.string.credit_card_registration_wrong_card_number));
            mCreditCardNumber.requestFocus();
            return;
        }

        hideKeyboard();
        if (mCallbacks != null) {
            mCallbacks.onSubmitCreditCardClick(billingAddress, card);
        }
    }
}
