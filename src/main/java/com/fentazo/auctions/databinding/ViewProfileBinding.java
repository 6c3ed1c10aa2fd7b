/*
 * Binds the view_profile layout, whose only bound value is the text color of lblName, taken from a
 * ColorManager's theme color. The constructor fills the view fields from mapBindings and calls
 * invalidateAll. setColorManager later stores a manager and sets dirty bit 0x1. executeBindings
 * clears the pending bits under the object lock and recolors the name label when either 0x1 or 0x2
 * was set. The email and phone views and the four option rows are only exposed as fields, and
 * static inflate and bind methods create instances, with bind checking the root's tag first.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class ViewProfileBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views listed here are located by id. The root and lblName, in slots 0 and 1, are not listed.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Email and phone labels and their captions are found by id in slots 2 to 5, the four
        // option rows in slots 6 to 9. With the bound views that makes 10 slots.
        sViewsWithIds.put(R.id.profile_label_email, 2);
        sViewsWithIds.put(R.id.lblEmail, 3);
        sViewsWithIds.put(R.id.profile_label_phone, 4);
        sViewsWithIds.put(R.id.lblPhone, 5);
        sViewsWithIds.put(R.id.profile_option_account_info, 6);
        sViewsWithIds.put(R.id.profile_option_change_password, 7);
        sViewsWithIds.put(R.id.profile_option_saved_searches, 8);
        sViewsWithIds.put(R.id.profile_option_shipping, 9);
    }

    // views
    @NonNull
    public final android.widget.TextView lblEmail;
    @NonNull
    public final android.widget.TextView lblName;
    @NonNull
    public final android.widget.TextView lblPhone;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView profileLabelEmail;
    @NonNull
    public final android.widget.TextView profileLabelPhone;
    @NonNull
    public final android.view.View profileOptionAccountInfo;
    @NonNull
    public final android.view.View profileOptionChangePassword;
    @NonNull
    public final android.view.View profileOptionSavedSearches;
    @NonNull
    public final android.view.View profileOptionShipping;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    /**
     * Every bit is set at first; invalidateAll in the constructor leaves just 0x2.
     */
    private long mDirtyFlags = -1L;

    public ViewProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 10 is the highest slot (9) plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.lblEmail = (android.widget.TextView) bindings[3];
        this.lblName = (android.widget.TextView) bindings[1];
        // Tags are cleared on the root, lblName and all four option rows, but not on the four
        // email and phone text views.
        this.lblName.setTag(null);
        this.lblPhone = (android.widget.TextView) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.profileLabelEmail = (android.widget.TextView) bindings[2];
        this.profileLabelPhone = (android.widget.TextView) bindings[4];
        this.profileOptionAccountInfo = (android.view.View) bindings[6];
        this.profileOptionAccountInfo.setTag(null);
        this.profileOptionChangePassword = (android.view.View) bindings[7];
        this.profileOptionChangePassword.setTag(null);
        this.profileOptionSavedSearches = (android.view.View) bindings[8];
        this.profileOptionSavedSearches.setTag(null);
        this.profileOptionShipping = (android.view.View) bindings[9];
        this.profileOptionShipping.setTag(null);
        setRootTag(root);
        // Requests the first pass with bit 0x2, so lblName gets a text color even if no manager is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the flags loses no work, as 0x2 alone passes the 0x3 check in
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from construction, invalidateAll or setColorManager until executeBindings zeroes the
     * flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Other ids return false; a value that isn't a ColorManager fails the cast here.
            case BR.colorManager :
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                return true;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is stored as is; the next pass then sets lblName's text color to 0.
     */
    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear of the colorManager change before the rebind is
        // requested.
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, because the super constructor got a count of 0, so
        // there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means a setColorManager arriving mid-pass sets a
        // new bit and leads to another pass rather than a lost update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        int colorManagerGetThemeColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

            // With no manager the color stays 0, which is fully transparent in ARGB.
            if(colorManager != null) {
                // read colorManager.getThemeColor()
                colorManagerGetThemeColor = colorManager.getThemeColor();
            }
        }
        // Example: a setColorManager after the first pass leaves dirtyFlags at 0x1, and 0x1 & 0x3
        // = 0x1, so lblName is recolored.
        if ((dirtyFlags & 0x3L) != 0) {
            this.lblName.setTextColor(colorManagerGetThemeColor);
        }
    }

    public static ViewProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast expects DataBindingUtil to hand back this class for view_profile.
        return (ViewProfileBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_profile, root, attachToRoot, bindingComponent);
    }
    public static ViewProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewProfileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, and lets bind check the tag before wrapping.
        return bind(inflater.inflate(R.layout.view_profile, null, false), bindingComponent);
    }
    public static ViewProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewProfileBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // A null or any other tag fails equals and throws RuntimeException, so only a root tagged
        // with this exact string is bound.
        if (!"layout/view_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewProfileBinding(bindingComponent, view);
    }
}
