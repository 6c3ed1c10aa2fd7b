/*
 * Binds the fragment_user_account_info layout, whose own views take no data. Its two variables, a
 * configuration manager and a color manager, are only passed on to the included
 * layout_user_account_info binding. Each setter sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears the bits, passes on whichever managers they mark, and then runs
 * the include's pass. Both the inflate methods and bind reach the constructor, which maps the
 * slots and calls invalidateAll so the first pass passes on both managers.
 */
package com.fentazo.auctions.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;

public class FragmentUserAccountInfoBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The LinearLayout in slot 1 holds one include of layout_user_account_info, and its
        // binding fills slot 2 of three.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1, 
            new String[] {"layout_user_account_info"},
            new int[] {2},
            new int[] {com.fentazo.auctions.R.layout.layout_user_account_info});
        // No view is looked up by id; mapBindings fills every slot from binding tags and the
        // include table.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @Nullable
    private final com.fentazo.auctions.databinding.LayoutUserAccountInfoBinding mboundView2;
    // variables
    @Nullable
    private com.fentazo.auctions.automation.ConfigurationManager mConfigurationManager;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentUserAccountInfoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the ScrollView root, slot 1 the LinearLayout and slot 2 the include's binding.
        // The casts below depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.fentazo.auctions.databinding.LayoutUserAccountInfoBinding) bindings[2];
        // Registers the include as a contained binding, which invalidateAll, hasPendingBindings
        // and executeBindings here all pass on to.
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        // Replaces the all-ones starting flags with the invalidate bit 0x4 and also invalidates
        // the include, so nothing is skipped on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With two variables, bits 0x1 and 0x2 are taken, so the invalidate bit is 0x4.
                // Both masks in executeBindings test it.
                mDirtyFlags = 0x4L;
        }
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Counts the include's pending work as this binding's own, so this method returns false
        // only when neither binding has anything left.
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false and changes nothing for an id this layout doesn't use. A value of the
        // wrong type fails the cast.
        if (BR.configurationManager == variableId) {
            setConfigurationManager((com.fentazo.auctions.automation.ConfigurationManager) variable);
        }
        else if (BR.colorManager == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfigurationManager(@Nullable com.fentazo.auctions.automation.ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
        synchronized(this) {
            // Bit 0x1 is tested only by the 0x5 mask, so only the configuration manager is passed
            // on again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.configurationManager);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }
    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0x2 is tested only by the 0x6 mask, so only the color manager is passed on
            // again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so field changes never start a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter racing with this pass leaves
            // its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ConfigurationManager configurationManager = mConfigurationManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Example: calling both setters before a pass gives dirtyFlags 0x3. 0x3 & 0x6 and 0x3 &
        // 0x5 are both nonzero, so both managers are passed on once each, even though two rebinds
        // were requested.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView2.setColorManager(colorManager);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView2.setConfigurationManager(configurationManager);
        }
        // Runs only after both setters on the include, so its pass sees the managers from this
        // pass.
        executeBindingsOn(mboundView2);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): configurationManager
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/
    @NonNull
    public static FragmentUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentUserAccountInfoBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_user_account_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then calls bind, so a root without this layout's tag still
        // throws.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_user_account_info, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentUserAccountInfoBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserAccountInfoBinding bind(@NonNull View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, throws RuntimeException here instead
        // of failing later at a cast.
        if (!"layout/fragment_user_account_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserAccountInfoBinding(bindingComponent, view);
    }
}
