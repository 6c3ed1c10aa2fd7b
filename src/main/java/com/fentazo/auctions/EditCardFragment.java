/*
 * Shows an editable form for one saved payment card and hands the result to the host activity
 * instead of sending it itself. The card and a shipping address arrive as parcelable arguments,
 * are restored from saved state after recreation, and fill the views once the activity exists. A
 * switch decides whether the card's address is the passed shipping address or the one typed into
 * the address view. Submit builds an EditCreditCardRequest, validates the form and calls the
 * host's EditCardListener, while delete calls it with the card id; country picking goes through
 * SelectCountryActivity and comes back in onActivityResult.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.FragmentEditCardBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.Utils;
import com.fentazo.auctions.util.ValidateUtil;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class EditCardFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public static final String SCREEN_NAME = "EditCardScreen";
	public static final String KEY_CREDIT_CARD = "key_credit_card";
	public static final String KEY_SHIPPING_ADDRESS = "key_shipping_address";

	private Spinner mMonthSpinner;
	private Spinner mYearsSpinner;
	private EditText mCardOwnerName;
	private TextView mCardName;
	private Switch mUseShippingAddress;
	private AddressView mAddressView;
	/**
	 * Card being edited; null when no argument was given, in which case fillViewsFromCardEntry
	 * leaves the form unfilled.
	 */
	private CreditCardEntry mCreditCardEntry;
	/**
	 * Address used for the card while the switch is on; it comes from the arguments, not from the
	 * user profile that prepareAddressView compares against.
	 */
	private AddressEntry mShippingAddress;
	/**
	 * Host activity, set in onAttach; every submit and delete goes through it.
	 */
	private EditCardListener mListener;

	/**
	 * Both entries go into the arguments bundle so they survive recreation; onCreate reads them
	 * back under the same keys.
	 */
	public static EditCardFragment newInstance(CreditCardEntry creditCardEntry, AddressEntry shippingAddressEntry) {

		final EditCardFragment cardFragment = new EditCardFragment();
		final Bundle args = new Bundle();
		args.putParcelable(KEY_CREDIT_CARD, creditCardEntry);
		args.putParcelable(KEY_SHIPPING_ADDRESS, shippingAddressEntry);
		cardFragment.setArguments(args);

		return cardFragment;
	}

	@Override
	protected String getAnalyticsScreenName() {
		return SCREEN_NAME;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement EditCardListener; a failed cast becomes a RuntimeException
			// naming the activity, so a wrong host fails at attach time rather than on the first
			// button press.
			mListener = (EditCardListener) activity;
		} catch (final ClassCastException e) {
			throw new RuntimeException(activity.getClass().getSimpleName()
					+ " must implement " + EditCardListener.class.getSimpleName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		final Bundle args;

		// Saved state is preferred over the arguments, so a recreated fragment keeps the entries
		// written in onSaveInstanceState under the same keys.
		if (savedInstanceState != null) {

			args = savedInstanceState;

		} else {

			args = getArguments();
		}

		if (args != null) {

			mCreditCardEntry = args.getParcelable(KEY_CREDIT_CARD);
			mShippingAddress = args.getParcelable(KEY_SHIPPING_ADDRESS);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
		// The layout is bound to the branding color manager; views are looked up later in
		// onActivityCreated, once this root exists.
		final FragmentEditCardBinding fragmentEditCardBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_card, container, false);
		fragmentEditCardBinding.setColorManager(colorManager);
		return fragmentEditCardBinding.getRoot();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit_card);

		mUseShippingAddress = (Switch) findViewById(R.id.registrationUseShippingAddress);
		mAddressView = (AddressView) findViewById(R.id.addressView);
		mAddressView.setCountryClickListener(this);
		// The listener is registered before setChecked so onCheckedChanged can set the address
		// view's visibility when the state changes; fillViewsFromCardEntry may uncheck it again
		// afterwards.
		mUseShippingAddress.setOnCheckedChangeListener(this);
		mUseShippingAddress.setChecked(true);

		mCardOwnerName = (EditText) findViewById(R.id.edit_card_owner_name);
		mCardName = (TextView) findViewById(R.id.edit_card_name);

		// Both spinners need their adapters before fillViewsFromCardEntry selects positions in
		// them, so this order must be kept.
		prepareDeleteButton();
		prepareSubmitButton();
		prepareMonthSpinner();
		prepareYearsSpinner();
		fillViewsFromCardEntry();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			// 159 must match the request code passed to startActivityForResult in onClick; only
			// that result sets the country.
			if (requestCode == 159) {

				final String name = data
						.getStringExtra(SelectCountryActivity.KEY_COUNTRY_NAME);
				final String countryCode = data
						.getStringExtra(SelectCountryActivity.KEY_COUNTRY_CODE);

				mAddressView.setCountry(name, countryCode);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Hides the keyboard before any action, including the one that opens another screen.
		Utils.hideSoftKeyboard(getActivity(), v);

		switch (v.getId()) {

			case R.id.edit_card_btn_delete: {

				removeCreditCard();
				break;
			}
			case R.id.edit_card_btn_submit: {

				updateCreditCard();
				break;
			}
			case R.id.txtCountry:

				final Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
				startActivityForResult(intent, 159);
				break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable(KEY_CREDIT_CARD, mCreditCardEntry);
		outState.putParcelable(KEY_SHIPPING_ADDRESS, mShippingAddress);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Checked means the shipping address is used, so the manual address form is hidden;
		// unchecked shows it.
		final int visibility = isChecked ? View.GONE : View.VISIBLE;
		mAddressView.setVisibility(visibility);
	}

	private void prepareDeleteButton() {
		final View deleteBtn = findViewById(R.id.edit_card_btn_delete);
		textToUpperCase((TextView) deleteBtn);
		deleteBtn.setOnClickListener(this);
	}

	private void prepareSubmitButton() {
		final View submitBtn = findViewById(R.id.edit_card_btn_submit);
		textToUpperCase((TextView) submitBtn);
		submitBtn.setOnClickListener(this);
	}

	private void prepareMonthSpinner() {
		mMonthSpinner = (Spinner) findViewById(R.id.edit_card_spinner_month);
		final DateFormatSymbols symbols = new DateFormatSymbols();
		// DateFormatSymbols.getMonths can return more than twelve names, so the copy keeps exactly
		// twelve; position 0 is January and position 11 is December, which updateCreditCard turns
		// back into months 1 to 12.
		final String[] monthsArray = Arrays.copyOf(symbols.getMonths(), 12);

		final ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_spinner_item, monthsArray);
		monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mMonthSpinner.setAdapter(monthAdapter);
	}

	private void prepareYearsSpinner() {
		mYearsSpinner = (Spinner) findViewById(R.id.edit_card_spinner_year);
		final List<String> yearsList = new ArrayList<>();
		final int minExpYear = getMinExpYear();
		final int maxExpYear = getMaxExpYear();

		// The upper bound is exclusive, giving fifteen entries: with current year Y the list runs
		// from Y to Y+14.
		for (int i = minExpYear; i < maxExpYear; i++) {
			yearsList.add(String.valueOf(i));
		}

		final ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_spinner_item, yearsList);
		yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mYearsSpinner.setAdapter(yearsAdapter);
	}

	private void fillViewsFromCardEntry() {

		if (mCreditCardEntry == null) {
			return;
		}

		final int minExpYear = getMinExpYear();
		final int maxExpYear = getMaxExpYear();

		// The years spinner holds the years from minExpYear up to, but not including, maxExpYear
		if (mCreditCardEntry.getExpYear() >= minExpYear && mCreditCardEntry.getExpYear() < maxExpYear) {

			// The position is the offset from the first year, so a card expiring in Y+3 selects
			// index 3. A year outside the list leaves the spinner on its current selection.
			mYearsSpinner.setSelection(mCreditCardEntry.getExpYear() - minExpYear);
		}

		// Months are 1-based on the card and 0-based in the spinner, so month 1 selects position
		// 0.
		mMonthSpinner.setSelection(mCreditCardEntry.getExpMonth() - 1);
		mCardOwnerName.setText(mCreditCardEntry.getOwnerName());
		mCardName.setText(mCreditCardEntry.getCardInfo());

		prepareAddressView();
	}

	private void prepareAddressView() {

		// Rebuilds the card's address as an AddressEntry so it can be compared with the profile
		// address and shown in the address view.
		final AddressEntry cardAddressEntry = new AddressEntry();

		cardAddressEntry.setAddressLine1(mCreditCardEntry.getAddress());
		cardAddressEntry.setAddressLine2(mCreditCardEntry.getAddressLineTwo());
		cardAddressEntry.setState(mCreditCardEntry.getAddressState());
		cardAddressEntry.setPostalCode(mCreditCardEntry.getAddressZip());
		cardAddressEntry.setCountry(mCreditCardEntry.getAddressCountry());
		cardAddressEntry.setLocality(mCreditCardEntry.getAddressCity());

		final UserController userController = getUserController();
		final AddressEntry shippingAddressEntry = userController.getUserProfile().getShippingAddress();
		// The switch ends up checked only when the card's address equals the profile's shipping
		// address under AddressEntry.equals; otherwise it is unchecked and the manual form shows
		// the card's address.
		final boolean isEqual = cardAddressEntry.equals(shippingAddressEntry);

		mUseShippingAddress.setChecked(isEqual);

		mAddressView.setAddressEntry(cardAddressEntry);
	}

	private void updateCreditCard() {

		// The request starts from the existing card entry; only the address fields, expiry and
		// holder name below are overwritten.
		final EditCreditCardRequest editCreditCardRequest = new EditCreditCardRequest(mCreditCardEntry);
		final AddressEntry shippingAddressEntry;

		if (mUseShippingAddress.isChecked()) {

			shippingAddressEntry = mShippingAddress;

		} else {

			shippingAddressEntry = mAddressView.getAddressEntry();
		}

		// When the chosen address is null the address fields keep whatever the constructor set
		// from the card entry.
		if (shippingAddressEntry != null) {

			editCreditCardRequest.address_line1 = shippingAddressEntry.getAddressLine1();
			editCreditCardRequest.address_line2 = shippingAddressEntry.getAddressLine2();
			editCreditCardRequest.address_city = shippingAddressEntry.getLocality();
			editCreditCardRequest.address_zip = shippingAddressEntry.getPostalCode();
			editCreditCardRequest.address_state = shippingAddressEntry.getState();
			editCreditCardRequest.address_country = shippingAddressEntry.getCountry();
		}

		// Spinner position 0 maps to month 1, matching prepareMonthSpinner.
		editCreditCardRequest.expiration_month = mMonthSpinner.getSelectedItemPosition() + 1;
		// The year is read back as text from the adapter built in prepareYearsSpinner.
		editCreditCardRequest.expiration_year = Integer.parseInt((String) mYearsSpinner.getSelectedItem());
		editCreditCardRequest.cardholder_name = mCardOwnerName.getText().toString();

		// All fields are read into the request before validation; the host is called only when
		// validateFields passes, so a failed check sends nothing.
		if (validateFields()) {

			mListener.onUpdateCard(editCreditCardRequest, mCreditCardEntry.getId());
		}
	}

	private void removeCreditCard() {

		// Removal is left entirely to the host, keyed by the card id.
		mListener.onRemoveCard(mCreditCardEntry.getId());
	}

	private void textToUpperCase(TextView textView) {

		final String text = textView.getText().toString();
		// Uses the default locale's upper-casing rules.
		textView.setText(text.toUpperCase());
	}

	private int getMaxExpYear() {
		// Exclusive bound for the years spinner, fifteen years after the current one.
		return getMinExpYear() + 15;
	}

	private int getMinExpYear() {
		// Current year from the device's default calendar; the spinner and fillViewsFromCardEntry
		// each recompute it.
		final Calendar calendar = Calendar.getInstance();

		return calendar.get(Calendar.YEAR);
	}

	private boolean validateFields() {

		boolean isValid = true;

		// The checks form an else-if chain, so at most one error message is set per submit. The
		// manual address is validated only while the switch is off.
		if (!mUseShippingAddress.isChecked() && !mAddressView.validateFields()) {

			isValid = false;

		} else if (!ValidateUtil.validateTextFieldNonEmpty(mCardOwnerName) && (mCardOwnerName.getVisibility() == View.VISIBLE)) {

			// The holder name error is raised only when the field is empty and also visible.
			ValidateUtil.setError((Activity) getContext(), mCardOwnerName,
					getString(R.string.credit_card_registration_card_details_required));
			isValid = false;

		} else if (mMonthSpinner.getSelectedItem() == null) {

			ValidateUtil.setError((Activity) getContext(), mMonthSpinner,
					getString(R.string.credit_card_registration_month_required));
			isValid = false;

		} else if (mYearsSpinner.getSelectedItem() == null) {

			ValidateUtil.setError((Activity) getContext(), mYearsSpinner,
					getString(R.string.credit_card_registration_year_required));
			isValid = false;

		} else {

			// This last branch runs whatever the switch position, so the address view must yield a
			// non-null entry even when the shipping address is used.
			final AddressEntry addressEntry = mAddressView.getAddressEntry();

			if (addressEntry == null) {

				ValidateUtil.setError((Activity) getContext(), mAddressView,
						getString(R.string.credit_card_registration_address_required));
				isValid = false;
			}
		}

		return isValid;
	}

	/**
	 * Implemented by the host activity; onAttach enforces this.
	 */
	public interface EditCardListener {

		void onUpdateCard(EditCreditCardRequest request, String cardId);

		void onRemoveCard(String cardId);
	}
}
