/*
 * Binds a form of identification and bank reference fields to an observable view model and a color
 * manager, showing each field in two views: an EditText and a plain TextView. Setters and model
 * property notifications OR bits into mDirtyFlags under the instance lock and ask the base class
 * for a rebind. executeBindings later takes and clears those bits and rewrites only the views
 * whose bits are set. Text typed into any of the eighteen text views flows back through an
 * InverseBindingListener to the matching view model setter. The model's edit-mode flag decides
 * which of two containers is visible, and the color manager tints every text view.
 */
package com.fentazo.auctions.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

/**
 * Extends ViewDataBinding, which runs executeBindings after requestRebind and passes changes in
 * observed objects to onFieldChange. This class supplies those hooks for one observed field, the
 * view model at local id 0, plus one plain variable, the color manager. Callers obtain instances
 * only through the static inflate and bind methods at the end, because bind checks the root tag
 * before the constructor maps any views.
 */
public class ViewIdentificationReferencesBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no nested bindings to
     * build.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids of views that carry no binding expression to their slot in the bindings
     * array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The single entry puts this view at slot 21, after slots 0 to 20, which the constructor
        // fills with the bound views.
        sViewsWithIds.put(R.id.account_info_edit_identification_references, 21);
    }
    // views
    public final android.widget.TextView accountInfoEditIdentificationReferences;
    /**
     * Root of the layout, at slot 0. Its tag is cleared in the constructor, and setRootTag then
     * links the root back to this binding.
     */
    private final android.widget.LinearLayout mboundView0;
    /**
     * Container whose visibility follows the view model's edit mode: VISIBLE when isEditMode() is
     * true, GONE otherwise.
     */
    private final android.widget.LinearLayout mboundView1;
    /**
     * Container with the opposite visibility to mboundView1: GONE in edit mode and VISIBLE
     * otherwise. After each bind that reads edit mode, exactly one of the two is shown.
     */
    private final android.widget.LinearLayout mboundView11;
    /**
     * Plain TextView for driversLicenseState, paired with txtDriversLicenseState. Both get the
     * same model string in executeBindings, and both send edits back to setDriversLicenseState.
     */
    private final android.widget.TextView mboundView12;
    /**
     * Plain TextView for passportCountry, paired with txtPassportCountry.
     */
    private final android.widget.TextView mboundView13;
    /**
     * Plain TextView for dealersLicenseState, paired with txtDealersLicenseState.
     */
    private final android.widget.TextView mboundView14;
    /**
     * Plain TextView for resalePermit, paired with txtResalePermit.
     */
    private final android.widget.TextView mboundView15;
    /**
     * Plain TextView for bankName, paired with txtBankName.
     */
    private final android.widget.TextView mboundView16;
    /**
     * Plain TextView for bankAddress, paired with txtBankAddress.
     */
    private final android.widget.TextView mboundView17;
    /**
     * Plain TextView for bankPhone, paired with txtBankPhone.
     */
    private final android.widget.TextView mboundView18;
    /**
     * Plain TextView for bankContactName, paired with txtContactName, whose name differs from the
     * property it shows.
     */
    private final android.widget.TextView mboundView19;
    /**
     * Plain TextView for requestedBiddingLimit, paired with txtRequestedBiddingLimit.
     */
    private final android.widget.TextView mboundView20;
    /**
     * The EditTexts take slots 2 to 10 of the bindings array and are public so callers can reach
     * them directly. Their slots are not in field order; this one is slot 7.
     */
    public final android.widget.EditText txtBankAddress;
    public final android.widget.EditText txtBankName;
    public final android.widget.EditText txtBankPhone;
    /**
     * Shows and edits bankContactName on the model, not a separate contact property.
     */
    public final android.widget.EditText txtContactName;
    public final android.widget.EditText txtDealersLicenseState;
    public final android.widget.EditText txtDriversLicenseState;
    public final android.widget.EditText txtPassportCountry;
    /**
     * Holds the limit as text. Its listener passes the raw string to setRequestedBiddingLimit, and
     * this class does no parsing or range check on it.
     */
    public final android.widget.EditText txtRequestedBiddingLimit;
    public final android.widget.EditText txtResalePermit;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    /**
     * Observed through local field 0 once setViewModel registers it. It may be null:
     * executeBindings then binds null text and edit mode false, and the inverse listeners drop
     * what the user types.
     */
    private com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel mViewModel;
    // listeners
    private android.databinding.InverseBindingListener mboundView12androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Each listener below runs when its view's text changes, once setTextWatcher has attached
        // it in executeBindings. It reads the text as a String and hands it to the model setter
        // for the same property.
        @Override
        public void onChange() {
            // Inverse of viewModel.driversLicenseState
            //         is viewModel.setDriversLicenseState(State)
            java.lang.String mboundView12getTextToString = TextViewBindingAdapter.getTextString(mboundView12);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            // mViewModel is copied to a local first, so a setViewModel(null) on another thread
            // cannot clear it between this check and the setter call.
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // With a null model the typed text lives only in the view. The next bind after a
                // model is set writes the model's value over it.
                viewModel.setDriversLicenseState(mboundView12getTextToString);
            }
        }
    };
    /**
     * Same pattern for passportCountry. txtPassportCountry has its own listener calling the same
     * setter, so either view can update the model.
     */
    private android.databinding.InverseBindingListener mboundView13androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.passportCountry
            //         is viewModel.setPassportCountry(State)
            java.lang.String mboundView13getTextToString = TextViewBindingAdapter.getTextString(mboundView13);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // If the model then notifies BR.passportCountry, onChangeViewModel sets bit 0x10,
                // and the next executeBindings copies the value into both passport views.
                viewModel.setPassportCountry(mboundView13getTextToString);
            }
        }
    };
    /**
     * Writes dealersLicenseState from the plain TextView's text.
     */
    private android.databinding.InverseBindingListener mboundView14androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.dealersLicenseState
            //         is viewModel.setDealersLicenseState(State)
            java.lang.String mboundView14getTextToString = TextViewBindingAdapter.getTextString(mboundView14);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setDealersLicenseState(mboundView14getTextToString);
            }
        }
    };
    /**
     * Writes resalePermit from the plain TextView's text.
     */
    private android.databinding.InverseBindingListener mboundView15androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.resalePermit
            //         is viewModel.setResalePermit(State)
            java.lang.String mboundView15getTextToString = TextViewBindingAdapter.getTextString(mboundView15);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setResalePermit(mboundView15getTextToString);
            }
        }
    };
    /**
     * Writes bankName from the plain TextView's text.
     */
    private android.databinding.InverseBindingListener mboundView16androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bankName
            //         is viewModel.setBankName(State)
            java.lang.String mboundView16getTextToString = TextViewBindingAdapter.getTextString(mboundView16);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setBankName(mboundView16getTextToString);
            }
        }
    };
    /**
     * Writes bankAddress from the plain TextView's text.
     */
    private android.databinding.InverseBindingListener mboundView17androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bankAddress
            //         is viewModel.setBankAddress(State)
            java.lang.String mboundView17getTextToString = TextViewBindingAdapter.getTextString(mboundView17);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setBankAddress(mboundView17getTextToString);
            }
        }
    };
    /**
     * Writes bankPhone from the plain TextView's text.
     */
    private android.databinding.InverseBindingListener mboundView18androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bankPhone
            //         is viewModel.setBankPhone(State)
            java.lang.String mboundView18getTextToString = TextViewBindingAdapter.getTextString(mboundView18);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setBankPhone(mboundView18getTextToString);
            }
        }
    };
    /**
     * Writes bankContactName from the plain TextView's text.
     */
    private android.databinding.InverseBindingListener mboundView19androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bankContactName
            //         is viewModel.setBankContactName(State)
            java.lang.String mboundView19getTextToString = TextViewBindingAdapter.getTextString(mboundView19);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setBankContactName(mboundView19getTextToString);
            }
        }
    };
    /**
     * Writes requestedBiddingLimit from the plain TextView's text, as an unparsed string.
     */
    private android.databinding.InverseBindingListener mboundView20androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.requestedBiddingLimit
            //         is viewModel.setRequestedBiddingLimit(State)
            java.lang.String mboundView20getTextToString = TextViewBindingAdapter.getTextString(mboundView20);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setRequestedBiddingLimit(mboundView20getTextToString);
            }
        }
    };
    /**
     * The nine EditText listeners from here on mirror the nine above, each calling the same setter
     * as its paired TextView's listener.
     */
    private android.databinding.InverseBindingListener txtBankAddressandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getBankAddress()
            //         is viewModel.setBankAddress((java.lang.String) State)
            java.lang.String txtBankAddressgetTextToString = TextViewBindingAdapter.getTextString(txtBankAddress);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setBankAddress(txtBankAddressgetTextToString);
            }
        }
    };
    private android.databinding.InverseBindingListener txtBankNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getBankName()
            //         is viewModel.setBankName((java.lang.String) State)
            java.lang.String txtBankNamegetTextToString = TextViewBindingAdapter.getTextString(txtBankName);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setBankName(txtBankNamegetTextToString);
            }
        }
    };
    private android.databinding.InverseBindingListener txtBankPhoneandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getBankPhone()
            //         is viewModel.setBankPhone((java.lang.String) State)
            java.lang.String txtBankPhonegetTextToString = TextViewBindingAdapter.getTextString(txtBankPhone);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setBankPhone(txtBankPhonegetTextToString);
            }
        }
    };
    /**
     * Bound to txtContactName but writes setBankContactName, matching the getter executeBindings
     * uses for this view.
     */
    private android.databinding.InverseBindingListener txtContactNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getBankContactName()
            //         is viewModel.setBankContactName((java.lang.String) State)
            java.lang.String txtContactNamegetTextToString = TextViewBindingAdapter.getTextString(txtContactName);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setBankContactName(txtContactNamegetTextToString);
            }
        }
    };
    private android.databinding.InverseBindingListener txtDealersLicenseStateandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getDealersLicenseState()
            //         is viewModel.setDealersLicenseState((java.lang.String) State)
            java.lang.String txtDealersLicenseStategetTextToString = TextViewBindingAdapter.getTextString(txtDealersLicenseState);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setDealersLicenseState(txtDealersLicenseStategetTextToString);
            }
        }
    };
    private android.databinding.InverseBindingListener txtDriversLicenseStateandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getDriversLicenseState()
            //         is viewModel.setDriversLicenseState((java.lang.String) State)
            java.lang.String txtDriversLicenseStategetTextToString = TextViewBindingAdapter.getTextString(txtDriversLicenseState);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setDriversLicenseState(txtDriversLicenseStategetTextToString);
            }
        }
    };
    private android.databinding.InverseBindingListener txtPassportCountryandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPassportCountry()
            //         is viewModel.setPassportCountry((java.lang.String) State)
            java.lang.String txtPassportCountrygetTextToString = TextViewBindingAdapter.getTextString(txtPassportCountry);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setPassportCountry(txtPassportCountrygetTextToString);
            }
        }
    };
    /**
     * Example: typing a new limit here calls setRequestedBiddingLimit with the EditText's full
     * current text, not just the typed characters.
     */
    private android.databinding.InverseBindingListener txtRequestedBiddingLimitandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getRequestedBiddingLimit()
            //         is viewModel.setRequestedBiddingLimit((java.lang.String) State)
            java.lang.String txtRequestedBiddingLimitgetTextToString = TextViewBindingAdapter.getTextString(txtRequestedBiddingLimit);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setRequestedBiddingLimit(txtRequestedBiddingLimitgetTextToString);
            }
        }
    };
    private android.databinding.InverseBindingListener txtResalePermitandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getResalePermit()
            //         is viewModel.setResalePermit((java.lang.String) State)
            java.lang.String txtResalePermitgetTextToString = TextViewBindingAdapter.getTextString(txtResalePermit);
            // localize variables for thread safety
            com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setResalePermit(txtResalePermitgetTextToString);
            }
        }
    };

    // Dirty Flag Indices
    private long mDirtyFlags = -1;

    // bindings
    public ViewIdentificationReferencesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument is the count of observable local fields. Only the view model is
        // observed, at id 0, which is why updateRegistration uses 0 and onFieldChange handles only
        // case 0.
        super(bindingComponent, root, 1);
        // Walks the inflated tree and fills a 22-slot array. Bound views land at slots 0 to 20 by
        // their binding index, and the view with id account_info_edit_identification_references
        // lands at slot 21 through sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        // This view has no expression bound to it, and executeBindings never writes to it.
        this.accountInfoEditIdentificationReferences = (android.widget.TextView) bindings[21];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view. Every bound view below is
        // treated the same way.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.txtBankAddress = (android.widget.EditText) bindings[7];
        this.txtBankAddress.setTag(null);
        this.txtBankName = (android.widget.EditText) bindings[6];
        this.txtBankName.setTag(null);
        this.txtBankPhone = (android.widget.EditText) bindings[8];
        this.txtBankPhone.setTag(null);
        this.txtContactName = (android.widget.EditText) bindings[9];
        this.txtContactName.setTag(null);
        this.txtDealersLicenseState = (android.widget.EditText) bindings[4];
        this.txtDealersLicenseState.setTag(null);
        this.txtDriversLicenseState = (android.widget.EditText) bindings[2];
        this.txtDriversLicenseState.setTag(null);
        this.txtPassportCountry = (android.widget.EditText) bindings[3];
        this.txtPassportCountry.setTag(null);
        this.txtRequestedBiddingLimit = (android.widget.EditText) bindings[10];
        this.txtRequestedBiddingLimit.setTag(null);
        this.txtResalePermit = (android.widget.EditText) bindings[5];
        this.txtResalePermit.setTag(null);
        // Links the root view to this binding so it can be found from the root later.
        setRootTag(root);
        // Sets bit 0x1000, so the first executeBindings reads every property, applies the tint and
        // attaches all eighteen text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x1000 is in every mask tested in executeBindings,
                // so it alone forces a full bind, and any bits set earlier add nothing.
                mDirtyFlags = 0x1000L;
        }
        // Schedules executeBindings through the base class instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. The field starts at -1 with all bits set, then the
            // constructor's invalidateAll replaces that value with 0x1000.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than colorManager or viewModel, telling the caller the
        // variable does not belong to this layout.
        boolean variableSet = true;
        // 7: colorManager, 18: viewModel
        if (BR.colorManager == variableId) {
            // A wrong object type fails here with a ClassCastException from the cast.
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The color manager is not registered for change observation. Changes inside it are not picked
     * up; only calling this setter again retints the views.
     */
    public void setColorManager(com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0x2 drives only the tint block in executeBindings. It is the one bit outside
            // mask 0x1ffd, so a color change calls no view model getter.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding, not of the model, that the colorManager variable
        // changed.
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    /**
     * Returns the stored manager, which may be null if none was set.
     */
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }
    public void setViewModel(com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel ViewModel) {
        // Registering before storing moves observation from the old model to the new one as local
        // field 0. Passing null drops the old registration and observes nothing.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every per-property mask. A new model therefore makes every getter run
            // and every text and container visibility reset.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its viewModel variable changed, separately from
        // the model's own property notifications.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered; any other id returns false and requests no
        // rebind.
        switch (localFieldId) {
            case 0 :
                // The object is the registered model, passed through with the property id it
                // reported.
                return onChangeViewModel((com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a notified property id to its dirty bit and returns true, so the base class schedules a
     * rebind. An id not listed returns false and changes nothing.
     */
    private boolean onChangeViewModel(com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel ViewModel, int fieldId) {
        // BR._all means any property may have changed. It reuses bit 0x1, the same bit set when a
        // new model is attached, so all getters run again.
        if (fieldId == BR._all) {
            // all properties
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.bankAddress) {
            // bankAddress
            synchronized(this) {
                    // Property bits: 0x4 editMode, 0x8 driversLicenseState, 0x10 passportCountry,
                    // 0x20 dealersLicenseState, 0x40 resalePermit, 0x80 bankName, 0x100
                    // bankAddress, 0x200 bankPhone, 0x400 bankContactName, 0x800
                    // requestedBiddingLimit. Each mask in executeBindings pairs one of these with
                    // 0x1 and 0x1000.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.bankContactName) {
            // bankContactName
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.bankName) {
            // bankName
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.bankPhone) {
            // bankPhone
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.dealersLicenseState) {
            // dealersLicenseState
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.driversLicenseState) {
            // driversLicenseState
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.editMode) {
            // editMode
            synchronized(this) {
                    // The edit mode bit only changes container visibility; no text is rewritten
                    // for it.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.passportCountry) {
            // passportCountry
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.requestedBiddingLimit) {
            // requestedBiddingLimit
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.resalePermit) {
            // resalePermit
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Reached for a property id this layout does not display, such as one the model has but no
        // view binds.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that lands while this method
        // runs sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both visibility results start at 0, the value of View.VISIBLE. They are applied only
        // under mask 0x1005, which is also the only case where they are computed.
        int viewModelIsEditModeViewGONEViewVISIBLE = 0;
        int viewModelIsEditModeViewVISIBLEViewGONE = 0;
        // Each text value stays null when the model is null, so the matching views are given null
        // text and show nothing.
        java.lang.String viewModelDealersLicenseState = null;
        // Snapshot of the color manager, read outside the lock. A null manager is still passed to
        // setViewTint.
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        java.lang.String viewModelBankPhone = null;
        java.lang.String viewModelPassportCountry = null;
        java.lang.String viewModelDriversLicenseState = null;
        java.lang.String viewModelResalePermit = null;
        java.lang.String viewModelBankName = null;
        java.lang.String viewModelRequestedBiddingLimit = null;
        java.lang.String viewModelBankContactName = null;
        java.lang.String viewModelBankAddress = null;
        com.fentazo.auctions.ui.widget.IdentificationReferencesView.IdentificationReferencesViewModel viewModel = mViewModel;
        // Defaults to false, so with no model the edit container is hidden and the other container
        // is shown.
        boolean viewModelisEditMode = false;

        // 0x1ffd is every bit from 0x1 to 0x1000 except the color manager's 0x2, so a tint-only
        // change skips all model reads.
        if ((dirtyFlags & 0x1ffdL) != 0) {


            // Example: after onChangeViewModel sets 0x20 for dealersLicenseState, 0x20 & 0x1021 is
            // nonzero while every other property mask gives zero. Only this getter runs, and only
            // the two dealers views get new text below.
            if (((dirtyFlags & 0x1021L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.dealersLicenseState
                        viewModelDealersLicenseState = viewModel.getDealersLicenseState();
                    }
            }
            // Mask 0x1201: the bankPhone bit 0x200, a new model or a full rebind.
            if (((dirtyFlags & 0x1201L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.bankPhone
                        viewModelBankPhone = viewModel.getBankPhone();
                    }
            }
            if (((dirtyFlags & 0x1011L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.passportCountry
                        viewModelPassportCountry = viewModel.getPassportCountry();
                    }
            }
            if (((dirtyFlags & 0x1009L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.driversLicenseState
                        viewModelDriversLicenseState = viewModel.getDriversLicenseState();
                    }
            }
            if (((dirtyFlags & 0x1041L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.resalePermit
                        viewModelResalePermit = viewModel.getResalePermit();
                    }
            }
            if (((dirtyFlags & 0x1081L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.bankName
                        viewModelBankName = viewModel.getBankName();
                    }
            }
            // Mask 0x1801: the requestedBiddingLimit bit 0x800, a new model or a full rebind.
            if (((dirtyFlags & 0x1801L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.requestedBiddingLimit
                        viewModelRequestedBiddingLimit = viewModel.getRequestedBiddingLimit();
                    }
            }
            if (((dirtyFlags & 0x1401L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.bankContactName
                        viewModelBankContactName = viewModel.getBankContactName();
                    }
            }
            if (((dirtyFlags & 0x1101L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.bankAddress
                        viewModelBankAddress = viewModel.getBankAddress();
                    }
            }
            // Edit mode is read whenever bit 0x4 is set, a new model is attached, or a full rebind
            // is pending.
            if (((dirtyFlags & 0x1005L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.isEditMode
                        viewModelisEditMode = viewModel.isEditMode();
                    }
                if ((dirtyFlags & 0x1005L) != 0) {
                    if(viewModelisEditMode) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read viewModel.isEditMode ? View.GONE : View.VISIBLE
                    viewModelIsEditModeViewGONEViewVISIBLE = ((viewModelisEditMode) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read viewModel.isEditMode ? View.VISIBLE : View.GONE
                    viewModelIsEditModeViewVISIBLEViewGONE = ((viewModelisEditMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // Example: isEditMode() true gives mboundView1 VISIBLE and mboundView11 GONE. False, or no
        // model, gives the reverse.
        if ((dirtyFlags & 0x1005L) != 0) {

            this.mboundView1.setVisibility(viewModelIsEditModeViewVISIBLEViewGONE);
            this.mboundView11.setVisibility(viewModelIsEditModeViewGONEViewVISIBLE);
        }
        // Both views get the same string. The adapter skips a view whose text already matches, so
        // a value the user just typed is not written back into the view it came from.
        if ((dirtyFlags & 0x1009L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView12, viewModelDriversLicenseState);
            TextViewBindingAdapter.setText(this.txtDriversLicenseState, viewModelDriversLicenseState);
        }
        // Runs on a color manager change or a full rebind. It tints the eighteen text views but
        // not the two containers, the root or the slot 21 view.
        if ((dirtyFlags & 0x1002L) != 0) {

            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.mboundView12, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.mboundView13, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.mboundView14, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.mboundView15, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.mboundView16, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.mboundView17, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.mboundView18, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.mboundView19, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.mboundView20, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtBankAddress, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtBankName, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtBankPhone, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtContactName, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtDealersLicenseState, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtDriversLicenseState, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtPassportCountry, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtRequestedBiddingLimit, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtResalePermit, colorManager);
        }
        // Watchers are attached only on a full rebind, which the constructor triggers; a model or
        // color change does not reattach them. The plain TextViews get watchers too, so any change
        // to their text, including setText during a bind, is passed to the model setter.
        if ((dirtyFlags & 0x1000L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.mboundView12, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView12androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView13, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView13androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView14, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView14androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView15, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView15androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView16, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView16androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView17, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView17androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView18, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView18androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView19, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView19androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView20, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView20androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtBankAddress, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtBankAddressandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtBankName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtBankNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtBankPhone, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtBankPhoneandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtContactName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtContactNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtDealersLicenseState, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtDealersLicenseStateandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtDriversLicenseState, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtDriversLicenseStateandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtPassportCountry, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtPassportCountryandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtRequestedBiddingLimit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtRequestedBiddingLimitandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.txtResalePermit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtResalePermitandroidTextAttrChanged);
        }
        // Mask 0x1011: passportCountry bit 0x10, a new model or a full rebind.
        if ((dirtyFlags & 0x1011L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView13, viewModelPassportCountry);
            TextViewBindingAdapter.setText(this.txtPassportCountry, viewModelPassportCountry);
        }
        // Mask 0x1021: dealersLicenseState bit 0x20.
        if ((dirtyFlags & 0x1021L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView14, viewModelDealersLicenseState);
            TextViewBindingAdapter.setText(this.txtDealersLicenseState, viewModelDealersLicenseState);
        }
        // Mask 0x1041: resalePermit bit 0x40.
        if ((dirtyFlags & 0x1041L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView15, viewModelResalePermit);
            TextViewBindingAdapter.setText(this.txtResalePermit, viewModelResalePermit);
        }
        // Mask 0x1081: bankName bit 0x80.
        if ((dirtyFlags & 0x1081L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView16, viewModelBankName);
            TextViewBindingAdapter.setText(this.txtBankName, viewModelBankName);
        }
        // Mask 0x1101: bankAddress bit 0x100.
        if ((dirtyFlags & 0x1101L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView17, viewModelBankAddress);
            TextViewBindingAdapter.setText(this.txtBankAddress, viewModelBankAddress);
        }
        // Mask 0x1201: bankPhone bit 0x200.
        if ((dirtyFlags & 0x1201L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView18, viewModelBankPhone);
            TextViewBindingAdapter.setText(this.txtBankPhone, viewModelBankPhone);
        }
        // Mask 0x1401: bankContactName bit 0x400, shown in mboundView19 and txtContactName.
        if ((dirtyFlags & 0x1401L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView19, viewModelBankContactName);
            TextViewBindingAdapter.setText(this.txtContactName, viewModelBankContactName);
        }
        // Mask 0x1801: requestedBiddingLimit bit 0x800. The text is shown exactly as the getter
        // returns it, with no number formatting here.
        if ((dirtyFlags & 0x1801L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView20, viewModelRequestedBiddingLimit);
            TextViewBindingAdapter.setText(this.txtRequestedBiddingLimit, viewModelRequestedBiddingLimit);
        }
    }
    /**
     * Uses the default DataBindingComponent. Like the four-argument form, it goes through
     * DataBindingUtil, which can attach the inflated view to root.
     */
    public static com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so no parent layout params apply and the view is not attached
     * anywhere.
     */
    public static com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated detached, then bind checks its root tag and builds the binding.
        return bind(inflater.inflate(R.layout.view_identification_references, null, false), bindingComponent);
    }
    public static com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding from the layout id; the type argument only fixes the
        // returned type.
        return android.databinding.DataBindingUtil.<com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding>inflate(inflater, com.fentazo.auctions.R.layout.view_identification_references, root, attachToRoot, bindingComponent);
    }
    public static com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding bind(View view) {
        // Uses the default component; the view must already be the root of this layout.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. A view from another layout, or one with
        // no tag, fails here before any views are mapped, and a missing tag shows as null in the
        // message.
        if (!"layout/view_identification_references_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Builds the binding on the checked root. The constructor maps all 22 views and ends by
        // requesting a full bind.
        return new com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding(bindingComponent, view);
    }
}
