/*
 * Shows identification and bank-reference details through a data-bound layout backed by an inner
 * observable model, which also holds an edit-mode flag. Callers fill it with loadJson, which
 * passes each parsed field through the model's setters so the bound layout is notified. They read
 * it back with getDataAsJson, which serializes that same model under its SerializedName keys.
 * validate checks the model and shows an alert on the hosting Activity for the first missing
 * requirement, and clicks on the edit label are forwarded to an optional EditClickCallback.
 */
package com.fentazo.auctions.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class IdentificationReferencesView extends LinearLayout {

    /**
     * init binds this one instance to the layout, and the other methods only change it in place,
     * since setViewModel is called nowhere else.
     */
    private IdentificationReferencesViewModel identificationReferencesViewModel =
            new IdentificationReferencesViewModel();
    private ViewIdentificationReferencesBinding binding;
    private TextView editTextView;
    /**
     * May stay null; the click handler checks it before calling.
     */
    private EditClickCallback editClickCallback;

    public IdentificationReferencesView(Context context) {
        this(context, null, 0);
    }

    public IdentificationReferencesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentificationReferencesView(Context context, @Nullable AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other two constructors delegate here, so every instance inflates and binds its
        // layout exactly once.
        init(context);
    }

    /**
     * Sets the mode through the view model setter, so a property change is notified and a bound
     * layout refreshes.
     */
    public void setEditMode(boolean editMode) {
        identificationReferencesViewModel.setEditMode(editMode);
    }

    public void setEditClickCallback(EditClickCallback editClickCallback) {
        this.editClickCallback = editClickCallback;
    }

    /**
     * Round-trips through a JSON string: Gson writes the model's fields under their SerializedName
     * keys, leaving out the transient editMode, then parses the text back into a JsonObject tree.
     * With a default Gson, null fields are left out, so unset values are missing keys rather than
     * JSON nulls.
     */
    public JsonObject getDataAsJson() {
        Gson gson = new Gson();
        String jsonValue = gson.toJson(identificationReferencesViewModel);
        JsonObject jsonObject = gson.fromJson(jsonValue, JsonObject.class);
        return jsonObject;
    }

    /**
     * Gson builds a separate model, and its values are copied through the setters so the bound
     * instance stays the same object and each property change reaches the layout. A key missing
     * from the JSON yields null, which overwrites any earlier value, while editMode is not copied
     * and keeps its current state.
     */
    public void loadJson(JsonObject jsonIdentificationReferences) {
        Gson gson = new Gson();

        IdentificationReferencesViewModel loaded =
                gson.fromJson(jsonIdentificationReferences, IdentificationReferencesViewModel.class);

        this.identificationReferencesViewModel.setBankAddress(loaded.bankAddress);
        this.identificationReferencesViewModel.setBankContactName(loaded.bankContactName);
        this.identificationReferencesViewModel.setBankName(loaded.bankName);
        this.identificationReferencesViewModel.setBankPhone(loaded.bankPhone);
        this.identificationReferencesViewModel.setDriversLicenseState(loaded.driversLicenseState);
        this.identificationReferencesViewModel.setPassportCountry(loaded.passportCountry);
        this.identificationReferencesViewModel.setRequestedBiddingLimit(loaded.requestedBiddingLimit);
        this.identificationReferencesViewModel.setResalePermit(loaded.resalePermit);
        this.identificationReferencesViewModel.setDealersLicenseState(loaded.dealersLicenseState);
    }

    /**
     * Only the first failing rule is reported, in this order: license or passport, then bank name,
     * then bidding limit. For example, with no license, passport "X" and no bank name, only "Bank
     * name is required" is shown and false is returned. Resale permit, dealer license, bank
     * contact, phone and address are never required.
     */
    public boolean validate() {
        boolean isValid = false;
        boolean driversLicenseEmpty =
                identificationReferencesViewModel.driversLicenseState == null ||
                        identificationReferencesViewModel.driversLicenseState.isEmpty();
        boolean passportCountryEmpty =
                identificationReferencesViewModel.passportCountry == null ||
                        identificationReferencesViewModel.passportCountry.isEmpty();
        boolean bankNameEmpty =
                identificationReferencesViewModel.bankName == null ||
                        identificationReferencesViewModel.bankName.isEmpty();

        boolean requestedBiddingLimitEmpty =
                identificationReferencesViewModel.requestedBiddingLimit == null ||
                        identificationReferencesViewModel.requestedBiddingLimit.isEmpty();

        // Either the driver's license state or the passport country is enough to pass this rule.
        if (driversLicenseEmpty && passportCountryEmpty) {
            // The cast requires the view's context to be an Activity.
            CroutonWrapper.showAlert((Activity) getContext(),
                    "One of 'Drivers License State' or 'Passport Country' is required");
        } else if (bankNameEmpty) {
            CroutonWrapper.showAlert((Activity) getContext(), "Bank name is required");
        } else if (requestedBiddingLimitEmpty) {
            CroutonWrapper.showAlert((Activity) getContext(), "Requested bidding limit is required");
        } else {
            isValid = true;
        }

        return isValid;
    }

    private void init(Context context) {
        // The branding colour manager is handed to the binding so the layout can style itself from
        // it.
        ColorManager colorManager =
                BaseApplication.getAppInstance().getBrandingController().
                        getColorManager();

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_identification_references, this, true);
        binding.setColorManager(colorManager);
        binding.setViewModel(identificationReferencesViewModel);

        editTextView = (TextView) binding.getRoot().findViewById(R.id.account_info_edit_identification_references);
        editTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so one set after construction is still used.
                if (editClickCallback !=null) {
                    editClickCallback.onEditClick();
                }
            }
        });

    }


    public class IdentificationReferencesViewModel extends BaseObservable {

        // Identification
        @SerializedName("drivers_license_info")
        private String driversLicenseState;
        @SerializedName("resale_permit_info")
        private String resalePermit;
        @SerializedName("dealer_license_info")
        private String dealersLicenseState;
        @SerializedName("passport_info")
        private String passportCountry;

        // Bank
        @SerializedName("bank_name")
        private String bankName;
        @SerializedName("contact_name")
        private String bankContactName;
        @SerializedName("bank_phone_number")
        private String bankPhone;
        @SerializedName("bank_address")
        private String bankAddress;
        @SerializedName("requested_bidding_limit")
        private String requestedBiddingLimit;
        /**
         * Being transient, Gson skips it in both directions, so edit mode never appears in
         * getDataAsJson output and is never read by loadJson.
         */
        private transient boolean editMode;

        @Bindable
        public String getDriversLicenseState() {
            return driversLicenseState;
        }

        public void setDriversLicenseState(String driversLicenseState) {
            this.driversLicenseState = driversLicenseState;
            notifyPropertyChanged(BR.driversLicenseState);
        }

        @Bindable
        public String getDealersLicenseState() {
            return dealersLicenseState;
        }

        public void setDealersLicenseState(String dealersLicenseState) {
            this.dealersLicenseState = dealersLicenseState;
            notifyPropertyChanged(BR.dealersLicenseState);
        }

        @Bindable
        public String getPassportCountry() {
            return passportCountry;
        }

        public void setPassportCountry(String passportCountry) {
            this.passportCountry = passportCountry;
            notifyPropertyChanged(BR.passportCountry);
        }

        @Bindable
        public String getResalePermit() {
            return resalePermit;
        }

        public void setResalePermit(String resalePermit) {
            this.resalePermit = resalePermit;
            notifyPropertyChanged(BR.resalePermit);
        }

        @Bindable
        public String getBankAddress() {
            return bankAddress;
        }

        public void setBankAddress(String bankAddress) {
            this.bankAddress = bankAddress;
            notifyPropertyChanged(BR.bankAddress);
        }

        @Bindable
        public String getBankPhone() {
            return bankPhone;
        }

        public void setBankPhone(String bankPhone) {
            this.bankPhone = bankPhone;
            notifyPropertyChanged(BR.bankPhone);
        }

        @Bindable
        public String getBankContactName() {
            return bankContactName;
        }

        public void setBankContactName(String bankContactName) {
            this.bankContactName = bankContactName;
            notifyPropertyChanged(BR.bankContactName);
        }

        @Bindable
        public String getRequestedBiddingLimit() {
            return requestedBiddingLimit;
        }

        public void setRequestedBiddingLimit(String requestedBiddingLimit) {
            this.requestedBiddingLimit = requestedBiddingLimit;
            notifyPropertyChanged(BR.requestedBiddingLimit);
        }

        @Bindable
        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
            notifyPropertyChanged(BR.bankName);
        }

        @Bindable
        public boolean isEditMode() {
            return editMode;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            notifyPropertyChanged(BR.editMode);
        }
    }

    /**
     * Implemented by the host to react when the edit label is tapped.
     */
    public interface EditClickCallback {
        void onEditClick();
    }
}
