/*
 * Binds the fragment_signin_v2 layout to two managers: the icon manager sets the logo image
 * through ColorBindingAdapter.setLogo, and the color manager is passed on to the included
 * view_signin_v2 binding. Each setter stores its value, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits, applies only the parts they cover,
 * and then runs the included binding's own pass. Both the static inflate methods and bind end in
 * the constructor, which maps the view tree into fixed slots and then calls invalidateAll to force
 * a first full pass.
 */
package com.fentazo.auctions.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;

public class FragmentSigninV2Binding extends android.databinding.ViewDataBinding  {

    /**
     * Tells mapBindings that the view in slot 2, the LinearLayout, holds one include of
     * view_signin_v2 and that its binding goes into slot 3. The table is sized for the same five
     * slots the constructor reads.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id instead of by binding tag; btnRegister is placed in slot 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(2, 
            new String[] {"view_signin_v2"},
            new int[] {3},
            new int[] {com.fentazo.auctions.R.layout.view_signin_v2});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fentazo.auctions.R.id.btnRegister, 4);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout btnRegister;
    @NonNull
    public final android.widget.ImageView signinAppLogo;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Binding of the included view_signin_v2. It is registered as a contained binding, and
     * invalidateAll, hasPendingBindings and executeBindings here each pass on to it.
     */
    @Nullable
    private final com.fentazo.auctions.databinding.ViewSigninV2Binding mboundView3;
    // variables
    @Nullable
    private com.fentazo.auctions.automation.IconManager mIconManager;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentSigninV2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns one object per slot: 0 the ScrollView root, 1 the logo, 2 the LinearLayout, 3
        // the include's binding and 4 btnRegister. Each cast below must match what the layout puts
        // in that slot, or it throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnRegister = (android.widget.RelativeLayout) bindings[4];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Views reached through binding tags have their tag set to null once mapped; btnRegister,
        // found by id, keeps its tag.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.fentazo.auctions.databinding.ViewSigninV2Binding) bindings[3];
        setContainedBinding(this.mboundView3);
        this.signinAppLogo = (android.widget.ImageView) bindings[1];
        this.signinAppLogo.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the single bit 0x4. Both masks
        // in executeBindings test that bit, so the first pass applies both managers even while
        // they are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so bits that were already set are dropped; nothing is
                // lost because 0x4 alone passes both masks.
                mDirtyFlags = 0x4L;
        }
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending while any bit is set here or while the include has pending bindings of
        // its own; the method returns false only when both are clear.
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the BR id. An id this layout doesn't use changes nothing and returns
        // false; a value of the wrong type fails the cast with ClassCastException.
        if (BR.iconManager == variableId) {
            setIconManager((com.fentazo.auctions.automation.IconManager) variable);
        }
        else if (BR.colorManager == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIconManager(@Nullable com.fentazo.auctions.automation.IconManager IconManager) {
        this.mIconManager = IconManager;
        synchronized(this) {
            // Only the 0x5 mask in executeBindings tests bit 0x1, so a new icon manager updates
            // the logo and leaves the include alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.iconManager);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.IconManager getIconManager() {
        return mIconManager;
    }
    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Only the 0x6 mask tests bit 0x2, so a new color manager goes to the include without
            // the logo being set again.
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
        // This binding watches no observable fields, so it never asks for a rebind from a field
        // change; updates arrive only through the setters.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags in one locked step. A setter that runs during the pass
            // sets a new bit that the next pass handles, instead of having it wiped here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.IconManager iconManager = mIconManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Example: after only setColorManager, dirtyFlags is 0x2. 0x2 & 0x6 is 0x2, so the include
        // gets the manager; 0x2 & 0x5 is 0, so the logo is skipped. After invalidateAll, 0x4
        // passes both tests.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView3.setColorManager(colorManager);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setLogo(this.signinAppLogo, iconManager);
        }
        // Runs after the include has received the new color manager, so it binds with that value
        // in this same pass.
        executeBindingsOn(mboundView3);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): iconManager
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/
    @NonNull
    public static FragmentSigninV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSigninV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentSigninV2Binding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_signin_v2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSigninV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSigninV2Binding inflate(@NonNull LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root tag
        // check still applies.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_signin_v2, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSigninV2Binding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSigninV2Binding bind(@NonNull View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. Any other view, including one with no
        // tag, throws RuntimeException before a binding is built.
        if (!"layout/fragment_signin_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSigninV2Binding(bindingComponent, view);
    }
}
