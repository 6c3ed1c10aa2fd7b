/*
 * Shows an address form whose state input, state list and postal-code hint follow the selected
 * country, and converts between that form and an AddressEntry. The constructor inflates the layout
 * and applies the tenant's default country. setCountry and setAddressEntry then change mCountry
 * and mCountryCode, which every later step reads to pick a state spinner or a free-text state
 * field. getAddressEntry runs validateFields first and builds an entry only when every required
 * field passes. The spinner's adapter is rebuilt only when the country switches between the
 * Canadian and the general state arrays, and stateIndex mirrors that filtered order to find a
 * spinner position.
 */
package com.fentazo.auctions.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.adapter.EmptyItemSpinnerAdapter;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.ViewAddressFieldsBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.StateAbbreviationConverter;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.ValidateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AddressView extends LinearLayout {
    private EditText mTxtAddressLine1;
    private EditText mTxtAddressLine2;
    private EditText mTxtAddressCity;
    //Because State can be international
    private EditText mTxtAddressState;
    private EditText mTxtAddressPostalCode;
    private TextView mTxtCountry;
    // This new one is for americans
    private Spinner mSpinnerState;
    private Context mContext;
    /**
     * Starts at 0, which is never a valid resource ID, so the first setProperStatesArray call
     * always builds the spinner adapter.
     */
    private int mArrayId;
    private String mCountryCode;
    private String mCountry;

    public AddressView(Context context) {
        this(context, null);
    }

    public AddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // The binding gets the branding color manager so the inflated layout can apply tenant
        // colors.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewAddressFieldsBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_address_fields, this, true);
        binding.setColorManager(colorManager);
        View view = binding.getRoot();
        mTxtAddressLine1 = (EditText) view.findViewById(R.id.txtAddressLine1);
        mTxtAddressLine2 = (EditText) view.findViewById(R.id.txtAddressLine2);
        mTxtAddressCity = (EditText) view.findViewById(R.id.txtCity);
        mTxtAddressState = (EditText) view.findViewById(R.id.txtState);
        mTxtAddressPostalCode = (EditText) view.findViewById(R.id.txtPostalCode);
        mTxtCountry = (TextView) view.findViewById(R.id.txtCountry);
        mSpinnerState = (Spinner) view.findViewById(R.id.spinnerState);
        mContext = context;
        //Default Country
        mCountry = TenantBuildRules.getInstance().getDefaultCountry();
        // The code of the tenant's default country. setCountry or setAddressEntry replace it later.
        mCountryCode = getCountryCode(mCountry);
        // These three calls depend on mCountry being set just above, and setProperPostalCodeHint
        // dereferences it.
        setProperPostalCodeHint();
        setProperStatesArray();
        setSpinnerVisible(mCountry);
    }

    /**
     * The ISO code of the country with this display name, or "US" when no country has it.
     */
    public static String getCountryCode(String countryFullName) {
        // Names are compared in the device's default locale. With an English locale, "Canada"
        // matches code "CA", while a name in another language, a misspelling or null falls through
        // to "US".
        for (String code : Locale.getISOCountries()) {
            if (new Locale("", code).getDisplayCountry().equals(countryFullName)) {
                return code;
            }
        }
        return Locale.US.getCountry();
    }

    /**
     * A null name falls back to the tenant default, but a null code is stored as is;
     * getAddressEntry derives a code later when it is still null.
     */
    public void setCountry(String countryFullName, String countryCode) {
        mCountry = countryFullName;
        if(mCountry == null) {
            mCountry = TenantBuildRules.getInstance().getDefaultCountry();
        }
        mCountryCode = countryCode;
        setProperStatesArray();
        setSpinnerVisible(mCountry);
        setProperPostalCodeHint();
    }

    /**
     * Method that sets the node to the view, if the node is null
     * the UI fields are left unchanged
     *
     * @param addressEntry
     */
    public void setAddressEntry(AddressEntry addressEntry) {
        if (addressEntry != null) {
            if((addressEntry.getAddressLine2() != null && !addressEntry.getAddressLine2().isEmpty())) {
                mTxtAddressLine1.setText(addressEntry.getAddressLine1());
                if(addressEntry.getAddressLine2() != null) {
                    mTxtAddressLine2.setText(addressEntry.getAddressLine2());
                }
            } else {
                String address = addressEntry.getAddressLine1();
                address += addressEntry.getAddressLine2() != null ? " " + addressEntry.getAddressLine2() : "";
                mTxtAddressLine1.setText(address);
            }
            mTxtAddressCity.setText(addressEntry.getLocality());

            // Setting Country before State
            mCountry = addressEntry.getCountry();
            mCountryCode = addressEntry.getCountryCode();

            // In the case that the country is null we set it to default country
            if((mCountry == null || TextUtils.isEmpty(mCountry)) && mCountryCode != null) {
                mCountry = TenantBuildRules.getInstance().getDefaultCountry();
            }

            // The adapter must match the new country before stateIndex below looks up a position
            // in it.
            setProperStatesArray();
            setSpinnerVisible(mCountry);
            // depending on the country it will be US or international
            if (mCountry != null && !TextUtils.isEmpty(mCountry)) {
                mTxtCountry.setText(mCountry);
            }

            String state = mCountry;
            if(state != null && shouldUseStateSpinner()) {
                // The converter is told whether the country is Canada. If it returns null for the
                // stored state, the raw value is matched instead, so a stored full name can still
                // select an item.
                StateAbbreviationConverter converter = new StateAbbreviationConverter(mContext, mCountry.equals(Locale.CANADA.getDisplayCountry()));
                String fullName = converter.getState(addressEntry.getState());
                if(fullName == null) {
                    fullName = addressEntry.getState();
                }
                int index = stateIndex(fullName);
                // When no item matches, the spinner keeps its current selection.
                if (index != -1) {
                    mSpinnerState.setSelection(index);
                }
            } else {
                mTxtAddressState.setText(addressEntry.getState());
            }

            mTxtAddressPostalCode.setText(addressEntry.getPostalCode());
        }

    }

    /**
     * This method formats the data on the view into the model
     * and returns the created node, null if the validate fields
     * are not correct
     *
     * @return AddressEntry with the data on the view
     * or null if validation fails
     */
    public AddressEntry getAddressEntry() {

        // Stays null when validation fails; validateFields has then already shown an error on the
        // first bad field.
        AddressEntry addressEntry = null;
        if (validateFields()) {
            addressEntry = new AddressEntry();
            // Every entry built here is typed as a home address.
            addressEntry.setType(AddressEntry.TYPE_HOME);
            addressEntry.setAddressLine1(mTxtAddressLine1.getText().toString());
            addressEntry.setAddressLine2(mTxtAddressLine2.getText().toString());
            addressEntry.setLocality(mTxtAddressCity.getText().toString());
            if(mCountry == null) {
                mCountry = TenantBuildRules.getInstance().getDefaultCountry();
            }
            StateAbbreviationConverter converter = new StateAbbreviationConverter(mContext, mCountry.equals(Locale.CANADA.getDisplayCountry()));
            // validateFields has already rejected a null spinner selection when the spinner is in
            // use. The spinner's shown name is converted back through the converter before it is
            // stored, while the text field's value is stored as typed.
            String state = shouldUseStateSpinner() == true ? converter.getAbbreviation(mSpinnerState.getSelectedItem().toString()) : mTxtAddressState.getText().toString();
            addressEntry.setState(state);
            addressEntry.setPostalCode(mTxtAddressPostalCode.getText().toString());
            if(mCountryCode == null) {
                // The country code falls back to the code of the country, as the constructor's does.
                mCountryCode = getCountryCode(mCountry);
            }
            addressEntry.setCountryCode(mCountryCode);
            // The country name comes from the text view, which setSpinnerVisible and
            // setAddressEntry fill, not from mCountry.
            addressEntry.setCountry(mTxtCountry.getText().toString());
        }
        return addressEntry;
    }

    public void setCountryClickListener(OnClickListener listener) {
        mTxtCountry.setOnClickListener(listener);
    }

    public boolean validateFields() {
        //rules for validate the textFields
        //Address line 1, city, postal code and state are mandatory

        if (!ValidateUtil.validateTextFieldNonEmpty(mTxtAddressLine1)) {
            ValidateUtil.setError((Activity) getContext(), mTxtAddressLine1, getContext().getString(R.string.address_view_address_required));
            return false;
        }

        if (!ValidateUtil.validateTextFieldNonEmpty(mTxtAddressCity)) {
            ValidateUtil.setError((Activity) getContext(), mTxtAddressCity, getContext().getString(R.string.address_view_city_required));

            return false;
        }
        // This must come before the state checks, because shouldUseStateSpinner dereferences
        // mCountry.
        if(mCountry == null) {
            mCountry = TenantBuildRules.getInstance().getDefaultCountry();
        }

        if (!ValidateUtil.validateTextFieldNonEmpty(mTxtAddressPostalCode)) {
            ValidateUtil.setError((Activity) getContext(), mTxtAddressPostalCode, getContext().getString(R.string.address_view_postalcode_required));

            return false;
        }


        // A spinner with no selection fails only for US or Canada, where the spinner is the state
        // input.
        if (mSpinnerState.getSelectedItem() == null && shouldUseStateSpinner()) {
            ValidateUtil.setError((Activity) getContext(), mSpinnerState, getContext().getString(R.string.address_view_select_state_required));

            return false;
        }

        // For other countries the free-text state field is required instead.
        if(!shouldUseStateSpinner() && !ValidateUtil.validateTextFieldNonEmpty(mTxtAddressState)) {
                ValidateUtil.setError((Activity) getContext(), mTxtAddressState, getContext().getString(R.string.address_view_select_state_required));
                return false;
        }

        return true;
    }


    /**
     * Returns -1 for a null or empty name or when nothing matches, and matching ignores case.
     */
    private int stateIndex(final String name) {
        if (name != null && !TextUtils.isEmpty(name)) {
            // Refreshing first keeps mArrayId in step with mCountry, so the position is taken from
            // the same array the adapter shows.
            setProperStatesArray();
            String[] states = getResources().getStringArray(mArrayId);
            String[] excludedStates = TenantBuildRules.getInstance().getExcludedStates();
            List<String> excluded = excludedStates != null ? Arrays.asList(excludedStates) : new ArrayList<String>();

            //returns the filtered position + 1 since we set empty item to the beginning
            //of the array
            int position = 0;
            for (int index = 0; index < states.length; index++) {
                String state = states[index];
                // Excluded states are skipped without counting, the same way setProperStatesArray
                // leaves them out of the adapter.
                if (excluded.contains(state)) {
                    continue;
                }
                position++;
                if (state.equalsIgnoreCase(name)) {
                    // The spinner has an empty item at position 0, so the fourth shown state is
                    // spinner position 4. Excluded states are skipped as in the spinner.
                    return position;
                }
            }
        }
        return -1;
    }

    /**
     * A null or empty country leaves both the text view and the visibility unchanged. The US and
     * Canada show the spinner, while every other country shows the free-text state field.
     */
    private void setSpinnerVisible(String fullCountry) {
        if (fullCountry != null && !TextUtils.isEmpty(fullCountry)) {
            mTxtCountry.setText(fullCountry);

            if (!fullCountry.equals(Locale.US.getDisplayCountry()) && !fullCountry.equals(Locale.CANADA.getDisplayCountry())) {
                mSpinnerState.setVisibility(View.GONE);
                mTxtAddressState.setVisibility(View.VISIBLE);
            } else {
                mSpinnerState.setVisibility(View.VISIBLE);
                mTxtAddressState.setVisibility(View.GONE);
            }

        }
    }

    private void setProperStatesArray() {
        // The adapter is rebuilt only when the array changes, for example from the general array
        // to the Canadian one. Keeping the same array keeps the adapter and the user's current
        // selection.
        if (mArrayId != getProperArrayId()) {
            mArrayId = getProperArrayId();
            List<String> filteredStates = new ArrayList<>();
            String[] allStates =
                    mContext.getResources().getStringArray(mArrayId);
            String[] excludedStates =
                    TenantBuildRules.getInstance().getExcludedStates();
            // Without an exclusion list, every state in the resource array is shown.
            if (excludedStates != null) {
                for (String state : allStates) {
                    boolean exclude = false;
                    for (String excluded : excludedStates) {
                        if (state.equals(excluded))
                            exclude = true;
                    }
                    if (!exclude) {
                        filteredStates.add(state);
                    }
                }
            } else {
                filteredStates.addAll(Arrays.asList(allStates));
            }
            ArrayAdapter<String> spinnerArrayAdapter =
                    new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, filteredStates);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // The wrapper adds an empty first item labelled with the state prompt, which is why
            // stateIndex counts positions from 1.
            mSpinnerState.setAdapter(new EmptyItemSpinnerAdapter(spinnerArrayAdapter, getContext().getString(R.string.spinner_state)));
        }
    }


    /**
     * Only Canada gets its own array; every other country, and a null mCountry, use the general
     * states array.
     */
    private int getProperArrayId() {
        int tempArrayId = R.array.states;

        if (mCountry != null && mCountry.equals(Locale.CANADA.getDisplayCountry())) {
            tempArrayId = R.array.states_canada;
        }

        return tempArrayId;
    }

    private void setProperPostalCodeHint() {
        // The US gets the zip-code hint and every other country the postal-code hint.
        // setAddressEntry does not call this, so the hint there keeps its earlier value.
        if (mCountry.equals(Locale.US.getDisplayCountry())) {
            mTxtAddressPostalCode.setHint((getContext().getString(R.string.registration_address_zip_code)));
        } else {
            mTxtAddressPostalCode.setHint((getContext().getString(R.string.registration_address_postal_code)));
        }
    }

    /**
     * Compares display names in the default locale and needs mCountry to be non-null.
     */
    public boolean shouldUseStateSpinner() {
        return mCountry.equals(Locale.US.getDisplayCountry()) || mCountry.equals(Locale.CANADA.getDisplayCountry());
    }
}
