/*
 * Binds the second registration step layout to a ColorManager, holding its scroll root, an
 * AddressView and the next button. Changes reach the views through the same dirty-flag cycle:
 * setColorManager or invalidateAll mark bits and request a rebind, and executeBindings consumes
 * them. Only the next button is colored, through its text color and ColorBindingAdapter's themed
 * background.
 */
package com.fentazo.auctions.databinding;

import android.view.View;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class FragmentRegistrationSecondStepBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The AddressView has no binding tag, so it is located by id into slot 2.
        sViewsWithIds.put(R.id.regAddressView, 2);
    }
    // views
    private final android.widget.ScrollView scrollView;
    public final com.fentazo.auctions.ui.widget.AddressView regAddressView;
    public final android.widget.Button regBtnNext;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentRegistrationSecondStepBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root ScrollView, 1 the tagged next button, 2 the AddressView from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        // Found by id, so its tag is not reset like the other two views.
        this.regAddressView = (com.fentazo.auctions.ui.widget.AddressView) bindings[2];
        this.regBtnNext = (android.widget.Button) bindings[1];
        this.regBtnNext.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything; the assignment discards a pending 0x1, which
                // mask 0x3 covers anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.colorManager and reports false for other ids; a value of the wrong type
     * throws from the cast.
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

    public void setColorManager(com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0x1 marks the manager as changed; it is set after the field is stored so the
            // rebind sees the new value.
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
        synchronized(this) {
            // Snapshot and reset under the same lock the setters use, so a concurrent change
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        int colorManagerBtnTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null manager leaves the text color at 0, transparent in ARGB, and null is
                // still passed to setThemedBackground.
                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.regBtnNext.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.regBtnNext, colorManager);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    public static FragmentRegistrationSecondStepBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRegistrationSecondStepBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentRegistrationSecondStepBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_registration_second_step, root, attachToRoot, bindingComponent);
    }
    public static FragmentRegistrationSecondStepBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRegistrationSecondStepBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_registration_second_step, null, false), bindingComponent);
    }
    public static FragmentRegistrationSecondStepBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRegistrationSecondStepBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from fragment_registration_second_step, including one
        // with no tag at all.
        if (!"layout/fragment_registration_second_step_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegistrationSecondStepBinding(bindingComponent, view);
    }
}
