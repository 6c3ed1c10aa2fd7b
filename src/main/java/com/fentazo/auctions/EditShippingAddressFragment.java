/*
 * Edits the customer's profile in one of four modes: all fields, shipping address only, personal
 * details only, or identification references only. The record and mode come from the arguments or
 * from saved state, the mode hides layout sections in onCreateView, and onActivityCreated fills
 * the fields from the record. On save, validateFields checks only the sections the mode shows,
 * then onClick builds an UpdateCustomerRequest and passes it, with or without an address, to the
 * host's AuthListener. Country selection goes through SelectCountryActivity and returns via
 * onActivityResult.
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
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.databinding.FragmentEditShippingAddressBinding;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.SpinnerTitleLanguageUtil;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.ValidateUtil;

public class EditShippingAddressFragment extends BaseFragment implements View.OnClickListener {

	public static final String SCREEN_NAME = "EditShippingAddressFragment";
	public static final String KEY_USER_RECORD = "user_record";
	/**
	 * The mode constants below are stored under this key; a missing key reads as 0, which matches
	 * none of them.
	 */
	public static final String KEY_MODE = "mode";
	//Edit all & shipping address.
	public static final int MODE_EDIT_ALL = 1;
	//Edit only the shipping address.
	public static final int MODE_EDIT_ADDRESS_ONLY = 2;
	/**
	 * Hides the address section; name, surname and phone are still required.
	 */
	public static final int MODE_EDIT_USER_ONLY = 3;
	/**
	 * Hides both personal details and address; only the identification references view is
	 * validated.
	 */
	public static final int MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY = 4;

	private AuthListener mAuthListener;
	/**
	 * Source of all initial field values; it is saved and restored whole so the form can be
	 * refilled after recreation.
	 */
	private CustomerDetailRecord mUserRecord;
	private EditText mName;
	private EditText mSurname;
	private EditText mEmail;
	private EditText mPhone;
	private AddressView mAddressView;
	private IdentificationReferencesView mIdentificationReferencesView;
	private Spinner mSpinnerTitle;
	/**
	 * One of the MODE_ constants; it drives section visibility, validation and which listener
	 * method onClick calls.
	 */
	private int mMode;

	public static EditShippingAddressFragment newInstance(final CustomerDetailRecord record) {
		// Defaults to editing everything.
		return newInstance(record, MODE_EDIT_ALL);
	}

	public static EditShippingAddressFragment newInstance(final CustomerDetailRecord record, final int mode) {
		final EditShippingAddressFragment f = new EditShippingAddressFragment();
		final Bundle args = new Bundle();
		args.putParcelable(KEY_USER_RECORD, record);
		args.putInt(KEY_MODE, mode);
		f.setArguments(args);

		return f;
	}

	@Override
	protected String getAnalyticsScreenName() {
		return SCREEN_NAME;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement AuthListener; otherwise attaching fails with a
			// RuntimeException naming the activity.
			mAuthListener = (AuthListener) activity;
		} catch (final ClassCastException e) {
			throw new RuntimeException(activity.getClass().getSimpleName()
					+ " must implement " + AuthListener.class.getSimpleName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		final Bundle args;
		// Saved state is preferred over the arguments, so the keys written in onSaveInstanceState
		// restore both record and mode.
		if (savedInstanceState != null) {

			args = savedInstanceState;

		} else {

			args = getArguments();
		}

		if (args != null) {

			mUserRecord = args.getParcelable(KEY_USER_RECORD);
			mMode = args.getInt(KEY_MODE);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
		ConfigurationManager configurationManager = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager();
		final FragmentEditShippingAddressBinding fragmentEditShippingAddressBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_shipping_address, container, false);
		fragmentEditShippingAddressBinding.setColorManager(colorManager);
		fragmentEditShippingAddressBinding.setConfigurationManager(configurationManager);
		View view = fragmentEditShippingAddressBinding.getRoot();

		((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit_shipping_address);

		// mMode is already set here because onCreate runs before onCreateView. A value outside the
		// four constants matches no case and leaves every section as laid out.
		switch (mMode) {

			case MODE_EDIT_ADDRESS_ONLY:

				view.findViewById(R.id.edit_shipping_address_userinfo_layout).setVisibility(View.GONE);
				//Hide ID&Ref fields
				view.findViewById(R.id.edit_identification_references).setVisibility(View.GONE);
				break;

			case MODE_EDIT_USER_ONLY:

				view.findViewById(R.id.edit_shipping_address_address_layout).setVisibility(View.GONE);
				((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.edit_user_information));
				//Hide ID&Ref fields
				view.findViewById(R.id.edit_identification_references).setVisibility(View.GONE);
				break;

			case MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY:
				//Show ID&Ref fields
				view.findViewById(R.id.edit_identification_references).setVisibility(View.VISIBLE);
				//Hide other fields
				view.findViewById(R.id.edit_shipping_address_userinfo_layout).setVisibility(View.GONE);
				view.findViewById(R.id.edit_shipping_address_address_layout).setVisibility(View.GONE);
				((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.edit_user_information));
				break;
		}

		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mName = (EditText) findViewById(R.id.edit_shipping_address_name);
		mName.setText(mUserRecord.getGivenName());
		mSurname = (EditText) findViewById(R.id.edit_shipping_address_surname);
		mSurname.setText(mUserRecord.getFamilyName());
		mEmail = (EditText) findViewById(R.id.edit_shipping_address_email);
		mEmail.setText(mUserRecord.getEmail());
		mPhone = (EditText) findViewById(R.id.edit_shipping_address_phone);
		mPhone.setText(mUserRecord.getPhoneNumber());
		mAddressView = (AddressView) findViewById(R.id.edit_shipping_address_address_view);
		// Falls back to the home address when the record has no shipping address, so the form is
		// prefilled either way.
		mAddressView.setAddressEntry(mUserRecord.getShippingAddress() != null ? mUserRecord.getShippingAddress()
				: mUserRecord.getHomeAddress());
		mAddressView.setCountryClickListener(this);

		mSpinnerTitle = (Spinner) findViewById(R.id.edit_shipping_title_spinner);
		final String[] titleArray = getResources().getStringArray(R.array.title_array);
		// Index of the record's title in the title array, or -1 when none matches.
		final int prePosition = getSelectedTitlePosition(titleArray, -1);

		final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
				getBaseActivity(),
				android.R.layout.simple_spinner_item,
				titleArray);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mSpinnerTitle.setAdapter(new EmptyItemSpinnerAdapter(spinnerArrayAdapter, getString(R.string.spinner_title)));
		// The selection is shifted by one from titleArray, so -1 (no matching title) selects
		// position 0 and a title at array index 2 selects position 3.
		mSpinnerTitle.setSelection(prePosition + 1);

		findViewById(R.id.edit_shipping_address_save).setOnClickListener(this);

		//This is added once, data is just loaded in onResume, from custom_fields.
		mIdentificationReferencesView = (IdentificationReferencesView) findViewById(R.id.identificationReferencesView);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putParcelable(KEY_USER_RECORD, mUserRecord);
		outState.putInt(KEY_MODE, mMode);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning to the screen reloads the references from the
		// record's custom fields; the view was looked up in onActivityCreated, which runs earlier.
		if (TenantBuildRules.getInstance().isUsingIdentificationReferences()) {
			//Load data but allow modification.
			mIdentificationReferencesView.loadJson(mUserRecord.getCustomFields());
			mIdentificationReferencesView.setEditMode(true);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to a detached activity.
		mAuthListener = null;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			// 159 must match the code used in onClick when opening SelectCountryActivity.
			if (requestCode == 159) {

				final String name = data.getStringExtra(SelectCountryActivity.KEY_COUNTRY_NAME);
				final String countryCode = data.getStringExtra(SelectCountryActivity.KEY_COUNTRY_CODE);

				mAddressView.setCountry(name, countryCode);
			}
		}
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {

			case R.id.edit_shipping_address_save: {

				if (validateFields()) {

					final UpdateCustomerRequest updateCustomerRequest = new UpdateCustomerRequest();
					final String familyName = mSurname.getText().toString();
					final String givenName = mName.getText().toString();

					updateCustomerRequest.given_name = givenName;
					updateCustomerRequest.family_name = familyName;
					updateCustomerRequest.phone_number = mPhone.getText().toString();
					// The title is sent only when the spinner has a selected item; its position,
					// not its text, is handed to SpinnerTitleLanguageUtil.
					if (mSpinnerTitle.getSelectedItem() != null) {
						updateCustomerRequest.title = SpinnerTitleLanguageUtil.getTitle(mSpinnerTitle.getSelectedItemPosition());
					}

					switch (mMode) {
						case MODE_EDIT_ALL:
							// In full mode the address view is checked again here, and customer
							// data and address go to the host together.
							if (mAddressView.validateFields()) {

								mAuthListener.onUpdateCustomerAndAddShippingAddress(updateCustomerRequest, mAddressView.getAddressEntry());
							}
							break;
						//The action is the same in the case MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY, that is why we don't set the "break;"
						case MODE_EDIT_ADDRESS_ONLY:
							if (mAddressView.validateFields()) {

								mAuthListener.onUpdateAddressEntry(mAddressView.getAddressEntry());
							}
						// Reached directly and by falling through from address-only mode, so in
						// that mode onUpdateAddressEntry (when the address validates) is followed
						// by this branch, which may also call onUpdateCustomer with custom_fields
						// set.
						case MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY:
							if (mIdentificationReferencesView.validate()) {

								updateCustomerRequest.custom_fields = mIdentificationReferencesView.getDataAsJson();
								mAuthListener.onUpdateCustomer(updateCustomerRequest);
							}
							break;
						case MODE_EDIT_USER_ONLY:

							// Personal details only; the address view is not consulted.
							mAuthListener.onUpdateCustomer(updateCustomerRequest);

							break;
					}
				}

				break;
			}
			case R.id.txtCountry:

				final Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
				startActivityForResult(intent, 159);
				break;
		}
	}

	private boolean validateFields() {
		// Starts false so any failed check returns false; only the innermost branch sets it true.
		boolean isValid = false;
		// User info fields are not shown when editing only the address or the identification references
		final boolean validateUserInfo = mMode != MODE_EDIT_ADDRESS_ONLY && mMode != MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY;

		// Each nested check reports its own error and stops the chain, so only the first empty
		// field among name, surname and phone is flagged. Modes without the personal section skip
		// these checks.
		if (!validateUserInfo || ValidateUtil.validateTextFieldNonEmpty(mName)) {

			if (!validateUserInfo || ValidateUtil.validateTextFieldNonEmpty(mSurname)) {

				if (!validateUserInfo || ValidateUtil.validateTextFieldNonEmpty(mPhone)) {

					// Address validation is skipped in user-only and references-only modes.
					// Address-only mode passes the three text checks and returns the address
					// view's result; references-only mode returns the references view's result.
					if ((mMode == MODE_EDIT_USER_ONLY || mMode == MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY) || mAddressView.validateFields()) {

						isValid = true;
						if (mMode == MODE_EDIT_IDENTIFICATION_REFERENCES_ONLY) {
							isValid = mIdentificationReferencesView.validate();
						}
					}
				} else {

					ValidateUtil.setError((Activity) getContext(), mPhone,
							getString(R.string.bidder_registration_phone_required));
				}
			} else {

				ValidateUtil.setError((Activity) getContext(), mSurname,
						getString(R.string.bidder_registration_last_name_required));
			}
		} else {

			ValidateUtil.setError((Activity) getContext(), mName,
					getString(R.string.bidder_registration_first_name_required));
		}

		return isValid;
	}

	/**
	 * Linear, case-insensitive search; the first match wins, and a null title returns
	 * defaultPosition unchanged.
	 */
	private int getSelectedTitlePosition(final String[] titleList, final int defaultPosition) {
		int position = defaultPosition;
		final String title = mUserRecord.getTitle();
		if (title != null) {
			for (int i = 0; i < titleList.length; i++) {
				final String item = titleList[i];
				if (item.equalsIgnoreCase(title)) {
					position = i;
					break;
				}
			}
		}
		return position;
	}
}
