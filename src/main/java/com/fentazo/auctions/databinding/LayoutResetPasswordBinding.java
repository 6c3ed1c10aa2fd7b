/*
 * Applies a ColorManager to the reset password form, which has one EditText and one submit Button.
 * setColorManager and invalidateAll set dirty bits and request a rebind. executeBindings reads the
 * bits once, clears them, and, when the manager or a full invalidation is pending, sets the
 * button's text color and passes the manager to ColorBindingAdapter for the button background and
 * the email field tint. The layout watches no observable fields, so onFieldChange never marks
 * anything dirty.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.automation.ColorManager;

/**
 * Dirty bits: 0x1 colorManager, 0x2 full invalidation. The field starts at -1, which sets every
 * bit.
 */
public class LayoutResetPasswordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    private ColorManager mColorManager;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final Button resetPasswordBtnSubmit;
    @NonNull
    public final EditText resetPasswordEmail;

    public LayoutResetPasswordBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The zero means the layout has no observable fields, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root LinearLayout, 1 the email field and 2 the submit button.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag once mapBindings has found the view, so the view's tag is free again for
        // other use.
        this.mboundView0.setTag(null);
        this.resetPasswordBtnSubmit = (Button) bindings[2];
        this.resetPasswordBtnSubmit.setTag(null);
        this.resetPasswordEmail = (EditText) bindings[1];
        this.resetPasswordEmail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x2 rather than ORing, and that bit alone satisfies the 0x3
            // checks in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Bit 0x1 lies inside the 0x3 mask, so the next executeBindings reapplies every color.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears under the lock, so a setColorManager call during the pass sets a
            // fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Stays 0 when the manager is null. A text color of 0 is fully transparent.
        int colorManagerBtnTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {



            if (colorManager != null) {
                // read ColorManager.btnTextColor
                colorManagerBtnTextColor = colorManager.getBtnTextColor();
            }
        }
        // Both checks use the same 0x3 mask. For example, after setColorManager the flags are 0x1,
        // 0x1 & 0x3 = 1, and all three updates below run.
        if ((dirtyFlags & 0x3L) != 0) {

            this.resetPasswordBtnSubmit.setTextColor(colorManagerBtnTextColor);

            // The adapters receive the manager as it is, including null when none has been set.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.resetPasswordBtnSubmit, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.resetPasswordEmail, colorManager);
        }
    }
    // Inflate
    @NonNull
    public static LayoutResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (LayoutResetPasswordBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.fentazo.auctions.R.layout.layout_reset_password, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check also applies
        // here.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.layout_reset_password, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutResetPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutResetPasswordBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root view tagged for this layout is accepted; anything else throws a
        // RuntimeException.
        if (!"layout/layout_reset_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutResetPasswordBinding(bindingComponent, view);
    }
}
