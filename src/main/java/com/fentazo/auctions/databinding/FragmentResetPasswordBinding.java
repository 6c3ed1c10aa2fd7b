/*
 * Binds the reset password screen's container to the included layout_reset_password binding and
 * passes a ColorManager down to it. The screen has no views of its own to color. executeBindings
 * forwards the manager when bit 0x1 or 0x2 is set, then runs the nested binding's pending work.
 * invalidateAll and hasPendingBindings likewise cover both bindings.
 */
package com.fentazo.auctions.databinding;

import android.view.View;

import com.fentazo.auctions.BR;

public class FragmentResetPasswordBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two slots. setIncludes says the root view in slot 0 includes layout_reset_password,
        // whose binding is placed in slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"layout_reset_password"},
                        new int[] {1},
                        new int[] { com.fentazo.auctions.R.layout.layout_reset_password });
        // No views are located by id.
        sViewsWithIds = null;
    }
    // views
    private final com.fentazo.auctions.databinding.LayoutResetPasswordBinding layoutResetPasswordBinding;
    private final android.widget.LinearLayout containerLayout;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentResetPasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Slot 1 holds the nested binding object, not a view, and setContainedBinding makes it a
        // child of this binding.
        this.layoutResetPasswordBinding = (com.fentazo.auctions.databinding.LayoutResetPasswordBinding) bindings[1];
        setContainedBinding(this.layoutResetPasswordBinding);
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 requests a full pass; the nested binding is invalidated as well so it
                // refreshes in the same pass.
                mDirtyFlags = 0x2L;
        }
        layoutResetPasswordBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // True when either this binding's flags or the nested binding report pending work.
        if (layoutResetPasswordBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Handles only BR.colorManager and returns false otherwise; a value of another type throws
     * from the cast.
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
        // No observed fields are registered, so this never causes a rebind.
        return false;
    }

    public void setColorManager(com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Set after the field is stored, so the requested rebind forwards the new manager.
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
            // Snapshot and clear under the lock so concurrent changes are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Example: after setColorManager the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // manager, null included, is forwarded.
        if ((dirtyFlags & 0x3L) != 0) {

            this.layoutResetPasswordBinding.setColorManager(colorManager);
        }
        // Runs every pass after the forward above, so the nested binding applies the new manager
        // and any of its own pending changes now.
        executeBindingsOn(layoutResetPasswordBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    public static FragmentResetPasswordBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentResetPasswordBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentResetPasswordBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_reset_password, root, attachToRoot, bindingComponent);
    }
    public static FragmentResetPasswordBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentResetPasswordBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked by bind before construction.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_reset_password, null, false), bindingComponent);
    }
    public static FragmentResetPasswordBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentResetPasswordBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of fragment_reset_password carries this tag; any other view, or a null
        // tag, throws.
        if (!"layout/fragment_reset_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentResetPasswordBinding(bindingComponent, view);
    }
}
