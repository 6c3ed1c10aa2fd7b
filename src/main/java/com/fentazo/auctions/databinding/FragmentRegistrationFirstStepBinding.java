/*
 * Binds the first registration step layout to a ColorManager and keeps typed references to its ten
 * indexed views. Setting the manager or calling invalidateAll records a bit in mDirtyFlags and
 * asks the data binding library for a rebind. The library later calls executeBindings, which takes
 * and clears those bits under the object lock. It then colors the next button, the terms checkbox
 * and the six text fields through ColorBindingAdapter. Every static inflate and bind factory ends
 * in the constructor, which starts with everything marked dirty.
 */
package com.fentazo.auctions.databinding;

import android.view.View;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class FragmentRegistrationFirstStepBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts, so mapBindings gets null here and creates no nested bindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array for views located by id rather than by
     * binding tag; regTermsRead goes to slot 9.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.regTermsRead, 9);
    }
    // views
    private final android.widget.ScrollView scrollView;
    public final android.widget.Button regBtnNext;
    public final android.widget.CheckBox regCheckboxTerms;
    public final android.widget.EditText regConfirmPassword;
    public final android.widget.EditText regEmail;
    public final android.widget.EditText regFirstName;
    public final android.widget.EditText regLastName;
    public final android.widget.EditText regPassword;
    public final android.widget.EditText regPhone;
    public final android.widget.TextView regTermsRead;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentRegistrationFirstStepBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated tree once and fills 10 slots. Slot 0 is the root
        // ScrollView, slots 1 to 8 are tagged views, and slot 9 comes from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // Each view found by its binding tag has that tag reset once captured; regTermsRead, found
        // by id, keeps its tag.
        this.scrollView.setTag(null);
        this.regBtnNext = (android.widget.Button) bindings[8];
        this.regBtnNext.setTag(null);
        this.regCheckboxTerms = (android.widget.CheckBox) bindings[1];
        this.regCheckboxTerms.setTag(null);
        this.regConfirmPassword = (android.widget.EditText) bindings[4];
        this.regConfirmPassword.setTag(null);
        this.regEmail = (android.widget.EditText) bindings[2];
        this.regEmail.setTag(null);
        this.regFirstName = (android.widget.EditText) bindings[5];
        this.regFirstName.setTag(null);
        this.regLastName = (android.widget.EditText) bindings[6];
        this.regLastName.setTag(null);
        this.regPassword = (android.widget.EditText) bindings[3];
        this.regPassword.setTag(null);
        this.regPhone = (android.widget.EditText) bindings[7];
        this.regPhone.setTag(null);
        this.regTermsRead = (android.widget.TextView) bindings[9];
        // Links the root view to this binding so DataBindingUtil can look the binding up from the
        // view later.
        setRootTag(root);
        // Makes the first executeBindings apply colors even if no ColorManager is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs bit 0x2, dropping any pending 0x1; nothing is lost
                // because executeBindings treats both bits alike through mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means executeBindings still has work; the lock pairs with the
        // snapshot-and-clear there.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for BR.colorManager; any other id leaves state untouched and returns
     * false. A value of the wrong type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager :
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores the value before setting bit 0x1, so the requested rebind reads the new manager; null
     * is accepted and flows into the adapters as is.
     */
    public void setColorManager(com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setColorManager during this pass sets a fresh
        // bit and schedules another rebind instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        int colorManagerBtnTextColor = 0;

        // Example: after setColorManager the flags are 0x1, and 0x1 & 0x3 = 0x1, so colors apply;
        // after invalidateAll, 0x2 & 0x3 = 0x2 takes the same path.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null manager the text color stays 0, which as an Android ARGB int is
                // fully transparent.
                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.regBtnNext.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.regBtnNext, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setCheckboxTint(this.regCheckboxTerms, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.regConfirmPassword, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.regEmail, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.regFirstName, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.regLastName, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.regPassword, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.regPhone, colorManager);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    public static FragmentRegistrationFirstStepBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRegistrationFirstStepBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentRegistrationFirstStepBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_registration_first_step, root, attachToRoot, bindingComponent);
    }
    public static FragmentRegistrationFirstStepBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the layout's root params are not resolved against a container,
     * then runs the tag check in bind.
     */
    public static FragmentRegistrationFirstStepBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_registration_first_step, null, false), bindingComponent);
    }
    public static FragmentRegistrationFirstStepBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRegistrationFirstStepBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of fragment_registration_first_step carries this tag; any other view,
        // including one with a null tag, throws before construction.
        if (!"layout/fragment_registration_first_step_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegistrationFirstStepBinding(bindingComponent, view);
    }
}
