/*
 * Collects the card details, billing address, preferred payment method and consent checkboxes for
 * the third registration step, and delivers them as a Stripe Card through
 * UserRegistrationCallback.onUserPaymentDataFilled. newInstance stores the shipping address from
 * the earlier step. onActivityCreated finds the views, wires the listeners and fills the spinners
 * and checkboxes. A card.io scan fills the form and keeps the full result in mCardScanResult,
 * which validateFields and register consult while the fields still show the masked values. When
 * the switch is on, the billing form is hidden and the shipping address serves as the billing
 * address. A tap on next runs validateFields and then register, which validates again before
 * building the card.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentRegistrationThirdStepBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.ValidateUtil;
import com.stripe.android.model.Card;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class RegistrationThirdStepFragment extends BaseFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for the card.io scan; onActivityResult only reaches the scan handling when the
     * result code is not RESULT_OK.
     */
    private static final int SCAN_CARD_REQUEST_CODE = 100;
    /**
     * Key for the shipping address; register reads it back and uses it as the billing address when
     * the switch is checked.
     */
    public static final String ARG_SHIPPING_ADDRESS = "arg_shipping_address";

    private CheckBox mCheckboxAge;
    private CheckBox mCheckboxTerms;
    private EditText mCreditCardCVV;
    private EditText mCardholderName;
    private EditText mCreditCardNumber;

    private Spinner mSpinnerCreditCardExpirationMonth;
    private Spinner mSpinnerCreditCardExpirationYear;
    private Spinner mSpinnerPrefPaymentMethod;
    private Switch mSwitchShippingAddress;
    private AddressView mViewBillingAddress;
    /**
     * Null until processScanResult runs. Afterwards it lets validateFields and register swap in
     * the full number and CVV for the masked field text.
     */
    private CreditCard mCardScanResult;

    private UserRegistrationCallback mCallback;


    public static RegistrationThirdStepFragment newInstance(AddressEntry shippingAddress) {
        RegistrationThirdStepFragment fragment = new RegistrationThirdStepFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SHIPPING_ADDRESS, shippingAddress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return RegistrationThirdStepFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof UserRegistrationCallback) {
            mCallback = (UserRegistrationCallback) activity;
        } else {
            throw new UnsupportedOperationException("Activity must implement BidderRegistrationFragment.Callbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        FragmentRegistrationThirdStepBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_registration_third_step, container, false);

        binding.setColorManager(colorManager);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSpinnerCreditCardExpirationMonth = (Spinner) findViewById(R.id.spinnerCreditCardExpirationMonth);
        mSpinnerCreditCardExpirationYear = (Spinner) findViewById(R.id.spinnerCreditCardExpirationYear);
        mSwitchShippingAddress = (Switch) findViewById(R.id.registrationUseShippingAddress);
        mSpinnerPrefPaymentMethod = (Spinner) findViewById(R.id.registrationPrefPaymentMethod);
        mCreditCardNumber = (EditText) findViewById(R.id.txtCreditCardNumber);
        mCardholderName = (EditText) findViewById(R.id.txtCardholderName);
        mViewBillingAddress = (AddressView) findViewById(R.id.regAddressView);
        mCreditCardCVV = (EditText) findViewById(R.id.txtCreditCardCVV);

        findViewById(R.id.lblScanCreditCard).setOnClickListener(this);
        // The switch drives the billing form's visibility through onCheckedChanged.
        mSwitchShippingAddress.setOnCheckedChangeListener(this);

        findViewById(R.id.regBtnNext).setOnClickListener(this);
        // The AddressView reports taps on its country field here as the txtCountry id, which
        // onClick turns into a country pick with request code 159.
        mViewBillingAddress.setCountryClickListener(this);

        preparePreferedPaymentMethodSpinner();

        // The month and year adapters must be in place before a scan result arrives, because
        // processScanResult selects positions in them and register reads them back.
        prepareMonthSpinner();
        prepareYearsSpinner();

        prepareCheckboxes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the country pick, request code 159, is handled under RESULT_OK; the scan branch
        // below runs only for other result codes.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode) {
                case 159:
                    String countryName = data.getStringExtra(SelectCountryActivity.KEY_COUNTRY_NAME);
                    String countryCode = data.getStringExtra(SelectCountryActivity.KEY_COUNTRY_CODE);

                    mViewBillingAddress.setCountry(countryName, countryCode);
                    break;

                default:
                    break;
            }

        } else if (requestCode == SCAN_CARD_REQUEST_CODE) {

            // A result without the scan extra leaves every card field unchanged.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard result = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                processScanResult(result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.regBtnNext:
                // register calls validateFields again before it builds the card.
                if (validateFields()) {
                    register();
                    hideKeyboard();
                }
                break;

            case R.id.txtCountry:
                Intent countryIntent = new Intent(getActivity(), SelectCountryActivity.class);
                startActivityForResult(countryIntent, 159);
                break;

            case R.id.lblScanCreditCard:
                scanCreditCard();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means the billing address is the shipping address, so the billing form is
        // hidden. validateFields then skips it, and register ignores its contents.
        int visibility = isChecked ? View.GONE : View.VISIBLE;
        mViewBillingAddress.setVisibility(visibility);
    }

    private void prepareMonthSpinner() {
        // getMonths can return a thirteenth entry for some calendars; copying 12 keeps January to
        // December, so spinner position plus 1 is the month number used by register and
        // processScanResult.
        String[] months = Arrays.copyOf((new DateFormatSymbols()).getMonths(), 12);
        ArrayAdapter<String> monthsAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, months);
        monthsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCreditCardExpirationMonth.setAdapter(monthsAdapter);
    }

    private void prepareYearsSpinner() {
        // Lists 15 years starting with the current one, so if the current year is Y, positions 0
        // to 14 hold Y to Y+14. register parses the selected string back to an int, and
        // processScanResult picks a position by offset from Y.
        CharSequence[] expirationYears = new CharSequence[15];
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < expirationYears.length; i++) {
            expirationYears[i] = String.valueOf(currentYear);
            currentYear ++;
        }
        ArrayAdapter<CharSequence> adapterYears = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, expirationYears);
        adapterYears.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCreditCardExpirationYear.setAdapter(adapterYears);
    }

    private void preparePreferedPaymentMethodSpinner() {
        // The order of the payment_methods array defines the meaning of each position, which
        // getPreferredPaymentMethod maps to codes 0 to 2.
        ArrayAdapter<CharSequence> preferedPaymentAdapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.payment_methods, android.R.layout.simple_spinner_item);
        preferedPaymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerPrefPaymentMethod.setAdapter(preferedPaymentAdapter);
    }

    private void prepareCheckboxes() {
        mCheckboxAge = (CheckBox)findViewById(R.id.age);
        mCheckboxTerms = (CheckBox)findViewById(R.id.terms);
        TextView termsMessage = (TextView) findViewById(R.id.terms_message);
        termsMessage.setMovementMethod(LinkMovementMethod.getInstance());
        termsMessage.setText(getTermsMessage());
        // When the build rules do not ask for age confirmation, the age checkbox is hidden, and
        // validateCheckboxes then skips the age check.
        if (mCheckboxAge != null && mCheckboxTerms != null
                && !DefaultBuildRules.getInstance().hasUserRegistrationAgeConfirmation()) {
            mCheckboxAge.setVisibility(View.GONE);
        }
    }

    private SpannableStringBuilder getTermsMessage() {
        String msg = getString(R.string.terms_and_conditions_checkbox);
        String link = getString(R.string.terms_and_conditions);
        // The link follows the message after a single space, so its text starts at msg.length() +
        // 1.
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("%s %s", msg, link));

        // Without terms, the link text stays plain and cannot be tapped.
        if(DefaultBuildRules.getInstance().isTermsAvailable()) {
            // For example, a 10-character message and a 5-character link give a span from 11 to
            // 16, which covers only the link.
            int idx1 = msg.length() + 1;
            int idx2 = idx1 + link.length();

            ssb.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
                    i.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
                    i.putExtra(WebViewActivity.ARG_MENU_DRAWER_OPTION,
                            MenuDrawerActivity.MenuDrawerOption.LOGIN.getValue());
                    startActivity(i);
                }
            }, idx1, idx2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour span covers the same range, so the link is marked by colour rather than
            // an underline.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_light)), idx1, idx2, 0);
        }
        return ssb;
    }

    /**
     * Base span that drops the underline; its onClick does nothing, so the tap action comes from
     * the anonymous subclass in getTermsMessage.
     */
    private static class CustomClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    private void scanCreditCard() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        // Manual entry is suppressed and an expiry date is required, while the CVV and postal code
        // are not requested from the scanner.
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        startActivityForResult(scanIntent, SCAN_CARD_REQUEST_CODE);
    }

    public void processScanResult(CreditCard scanResult) {
        // Only the redacted number and a masked CVV are shown; the full scan result is kept for submission
        String creditCardNumber = scanResult.getRedactedCardNumber();
        if (creditCardNumber != null) {
            mCreditCardNumber.setText(creditCardNumber);
        }

        // Months arrive as 1 to 12, so March (3) selects position 2. The year position is the
        // offset from the current year, so a card expiring two years after the current year
        // selects position 2.
        if (scanResult.isExpiryValid()) {
            mSpinnerCreditCardExpirationMonth.setSelection(scanResult.expiryMonth - 1);
            Calendar cal = Calendar.getInstance();
            int yearPos = scanResult.expiryYear - cal.get(Calendar.YEAR);
            mSpinnerCreditCardExpirationYear.setSelection(yearPos);
        }

        if (scanResult.cvv != null) {
            // Shows one asterisk per CVV digit, so a 3-digit CVV appears as "***"; the real digits
            // stay in the scan result.
            String blockedCVV = "";
            for (int i = 0; i < scanResult.cvv.length(); i++) {
                blockedCVV += "*";
            }
            mCreditCardCVV.setText(blockedCVV);
        }

        mCardholderName.requestFocus();
        // Once stored, the scanned full number and CVV replace the redacted field contents in
        // validateFields and register while the fields still show them.
        mCardScanResult = scanResult;
    }

    /**
     * Re-runs validateFields, then builds the Card from the form. The billing address comes from
     * the arguments when the switch is on, and from the billing form otherwise.
     */
    private void register() {
        boolean isValid = validateFields();
        if (isValid) {
            AddressEntry shippingAddress = getArguments().getParcelable(ARG_SHIPPING_ADDRESS);
            AddressEntry billingAddress = mSwitchShippingAddress.isChecked()
                    ? shippingAddress
                    : mViewBillingAddress.getAddressEntry();

            String cardAddressLine1 = billingAddress.getAddressLine1();
            String cardAddressLine2 = billingAddress.getAddressLine2();
            String cardAddressCity = billingAddress.getLocality();
            String cardAddressState = billingAddress.getState();
            String cardAddressPostalCode = billingAddress.getPostalCode();
            String cardAddressCountry = billingAddress.getCountry();
            String creditCardOwner = mCardholderName.getText().toString();
            String typedNumber = mCreditCardNumber.getText().toString();
            // The scanned full number is used only while the field still holds exactly the
            // redacted text. Any edit makes the typed text count instead, with spaces removed, so
            // "1234 5678" becomes "12345678".
            String creditCardNumber = mCardScanResult != null && typedNumber.equals(mCardScanResult.getRedactedCardNumber())
                    ? mCardScanResult.cardNumber
                    : typedNumber.replace(" ", "");
            String creditCardCVV = mCreditCardCVV.getText().toString();
            // A CVV made only of asterisks stands for the scanned one; digits the user typed take
            // precedence.
            if (mCardScanResult != null && mCardScanResult.cvv != null && creditCardCVV.matches("\\*+")) {
                creditCardCVV = mCardScanResult.cvv;
            }
            // ArrayAdapter item ids equal positions, so position 0 becomes month 1 and position 11
            // becomes month 12.
            Integer creditCardExpMonth = (int)mSpinnerCreditCardExpirationMonth.getSelectedItemId() + 1;
            Integer creditCardExpYear = Integer.valueOf((String)mSpinnerCreditCardExpirationYear.getSelectedItem());

            // The card carries the billing address fields alongside the number, expiry and CVV.
            Card card = new Card(
                    creditCardNumber,
                    creditCardExpMonth,
                    creditCardExpYear,
                    creditCardCVV,
                    creditCardOwner,
                    cardAddressLine1,
                    cardAddressLine2,
                    cardAddressCity,
                    cardAddressState,
                    cardAddressPostalCode,
                    cardAddressCountry);
            if (mCallback != null) {
                mCallback.onUserPaymentDataFilled(
                        billingAddress,
                        card,
                        getPreferredPaymentMethod());
            }
        }
    }

    /**
     * Checks run in order, stopping at the first failure: cardholder name (only when visible), CVV
     * presence, billing form (only when the switch is off), expiry parsing, card number via
     * Card.validateNumber, then the checkboxes. The CVV is checked only for being non-empty here,
     * and the expiry only for parsing.
     */
    private boolean validateFields() {
        if (mCardholderName.getVisibility() == View.VISIBLE && !ValidateUtil.validateTextFieldNonEmpty(mCardholderName)) {
            ValidateUtil.setError((Activity)getContext(), mCardholderName, getString(R.string.credit_card_registration_card_details_required));
            return false;

        } else if (!ValidateUtil.validateTextFieldNonEmpty(mCreditCardCVV)) {
            ValidateUtil.setError((Activity)getContext(), mCreditCardCVV, getString(R.string.credit_card_registration_cvv_required));
            return false;

        } else if (!mSwitchShippingAddress.isChecked() && !mViewBillingAddress.validateFields()) {
            return false;

        } else {
            String creditCardOwner = mCardholderName.getText().toString();
            String typedNumber = mCreditCardNumber.getText().toString();
            String creditCardNumber = mCardScanResult != null && typedNumber.equals(mCardScanResult.getRedactedCardNumber())
                    ? mCardScanResult.cardNumber
                    : typedNumber.replace(" ", "");
            String creditCardCVV = mCreditCardCVV.getText().toString();
            if (mCardScanResult != null && mCardScanResult.cvv != null && creditCardCVV.matches("\\*+")) {
                creditCardCVV = mCardScanResult.cvv;
            }
            Integer creditCardExpMonth;
            Integer creditCardExpYear;

            // A year entry that is not numeric throws NumberFormatException, which shows an alert
            // instead of failing the step silently.
            try {
                creditCardExpMonth = (int)mSpinnerCreditCardExpirationMonth.getSelectedItemId() + 1;
                creditCardExpYear = Integer.valueOf((String)mSpinnerCreditCardExpirationYear.getSelectedItem());
            } catch (NumberFormatException e) {
                CroutonWrapper.showAlert(getActivity(), R.string.credit_card_registration_failed_interpret_exp);
                return false;
            }

            // The address fields are null because this card is only used to check the number.
            Card validationCard = new Card(
                    creditCardNumber,
                    creditCardExpMonth,
                    creditCardExpYear,
                    creditCardCVV,
                    creditCardOwner,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            if (!validationCard.validateNumber()) {
                mCreditCardNumber.setError(getString(R.string.credit_card_registration_wrong_card_number));
                return false;

            } else {
                // validateCheckboxes returns a string resource id for the alert, or 0 when both
                // boxes pass.
                int error = validateCheckboxes();
                if (error != 0) {
                    CroutonWrapper.showAlert(getActivity(), error);
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * The terms box is checked before the age box, so with both unchecked only the terms message
     * is returned. The age box counts only when the build rules ask for age confirmation.
     */
    private int validateCheckboxes() {
        int error = 0;
        boolean isAgeConfirmation = DefaultBuildRules.getInstance().hasUserRegistrationAgeConfirmation();
        if (mCheckboxAge != null || mCheckboxTerms != null) {
            if (!mCheckboxTerms.isChecked()) {
                error = R.string.registration_confirm_terms_and_services;
            } else if(isAgeConfirmation && !mCheckboxAge.isChecked()) {
                error = R.string.registration_confirm_age;
            }
        }
        return error;
    }

    private String getPreferredPaymentMethod() {
        String paymentMethod;
        // Positions 0, 1 and 2 map to "credit_card", "wire_transfer" and "cheque". Any other
        // position, such as -1 when nothing is selected, gives an empty string.
        switch (mSpinnerPrefPaymentMethod.getSelectedItemPosition()) {

            case 0:
                paymentMethod = "credit_card";
                break;

            case 1:
                paymentMethod = "wire_transfer";
                break;

            case 2:
                paymentMethod = "cheque";
                break;

            default:
                paymentMethod = "";
                break;
        }
        return paymentMethod;
    }
}
