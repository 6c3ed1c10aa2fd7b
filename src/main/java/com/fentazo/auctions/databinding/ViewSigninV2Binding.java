package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

/**
 * Binding for view_signin_v2, the sign-in form: the fields take the ColorManager tint, the forgot-
 * password link the theme colour and the sign-in button the themed background.
 */
public class ViewSigninV2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.Button btnSignIn;
    @NonNull
    public final android.widget.TextView lblForgotPassword;
    @NonNull
    public final android.widget.EditText txtEmail;
    @NonNull
    public final android.widget.EditText txtPassword;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    private long mDirtyFlags = -1L;

    public ViewSigninV2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnSignIn = (android.widget.Button) bindings[4];
        this.btnSignIn.setTag(null);
        this.lblForgotPassword = (android.widget.TextView) bindings[3];
        this.lblForgotPassword.setTag(null);
        this.txtEmail = (android.widget.EditText) bindings[1];
        this.txtEmail.setTag(null);
        this.txtPassword = (android.widget.EditText) bindings[2];
        this.txtPassword.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case BR.colorManager:
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                return true;
            default:
                return false;
        }
    }

    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized (this) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        int colorManagerBtnTextColor = 0;
        if ((dirtyFlags & 0x3L) != 0 && colorManager != null) {
            colorManagerBtnTextColor = colorManager.getBtnTextColor();
        }
        int colorManagerThemeColor = 0;
        if ((dirtyFlags & 0x3L) != 0 && colorManager != null) {
            colorManagerThemeColor = colorManager.getThemeColor();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(txtEmail, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(txtPassword, colorManager);
            lblForgotPassword.setTextColor(colorManagerThemeColor);
            btnSignIn.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(btnSignIn, colorManager);
        }
    }

    @NonNull
    public static ViewSigninV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewSigninV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewSigninV2Binding>inflate(inflater, R.layout.view_signin_v2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewSigninV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewSigninV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_signin_v2, null, false), bindingComponent);
    }

    @NonNull
    public static ViewSigninV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewSigninV2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/view_signin_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSigninV2Binding(bindingComponent, view);
    }
}
