/*
 * Binds the fragment_userprofile layout. Its only variable, a color manager, is passed on to the
 * included view_profile binding, and none of this layout's own views take data. setColorManager
 * sets bit 0x1 and invalidateAll sets 0x2. executeBindings takes and clears those bits, passes the
 * manager on when either is set, and then runs the include's pass. The inflate methods and bind
 * all reach the constructor, which maps the three slots and calls invalidateAll.
 */
package com.fentazo.auctions.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;

public class FragmentUserprofileBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The LinearLayout in slot 1 holds one include of view_profile, whose binding takes slot
        // 2.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1, 
            new String[] {"view_profile"},
            new int[] {2},
            new int[] {com.fentazo.auctions.R.layout.view_profile});
        // No views are looked up by id, so every slot comes from binding tags or the include
        // table.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @Nullable
    private final com.fentazo.auctions.databinding.ViewProfileBinding mboundView2;
    // variables
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentUserprofileBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 is the ScrollView root, 1 the LinearLayout and 2 the include's binding. Each
        // cast below relies on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.fentazo.auctions.databinding.ViewProfileBinding) bindings[2];
        // Registers the include as a contained binding; every invalidate, pending check and pass
        // here is passed on to it.
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the invalidate bit 0x2, which the 0x3
                // mask accepts, so the first pass hands over the manager even while it is null.
                mDirtyFlags = 0x2L;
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
        // Returns true while the include has pending bindings, even when this binding's own flags
        // are clear.
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than colorManager returns false and changes nothing; a value of the wrong
        // type fails the cast.
        if (BR.colorManager == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Marks the manager as changed so that the next pass hands it to the include.
            mDirtyFlags |= 0x1L;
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
        // No observable fields are watched, so changes reach the view only through
        // setColorManager.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under one lock, so a bit set by a setter during the pass
            // survives for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Example: after setColorManager, dirtyFlags is 0x1 and 0x1 & 0x3 is nonzero, so the
        // include gets the manager. A pass with no bit set skips it.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView2.setColorManager(colorManager);
        }
        // Runs after the manager is handed over, so the include binds with the new value in this
        // same pass.
        executeBindingsOn(mboundView2);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static FragmentUserprofileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserprofileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentUserprofileBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_userprofile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentUserprofileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserprofileBinding inflate(@NonNull LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then calls bind, so the root tag is still
        // checked.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_userprofile, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentUserprofileBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserprofileBinding bind(@NonNull View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // A root that lacks this layout's binding tag, or has no tag at all, throws
        // RuntimeException instead of being bound.
        if (!"layout/fragment_userprofile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserprofileBinding(bindingComponent, view);
    }
}
