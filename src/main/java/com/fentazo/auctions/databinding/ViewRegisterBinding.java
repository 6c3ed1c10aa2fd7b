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
 * Binding for view_register, the sign-up form included by fragment_register. The register button
 * is themed from the ColorManager; the form fields are found by id by RegisterFragment.
 */
public class ViewRegisterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtFirstName, 2);
        sViewsWithIds.put(R.id.txtLastName, 3);
        sViewsWithIds.put(R.id.txtPhoneNumber, 4);
        sViewsWithIds.put(R.id.txtEmail, 5);
        sViewsWithIds.put(R.id.txtPassword, 6);
        sViewsWithIds.put(R.id.terms, 7);
        sViewsWithIds.put(R.id.terms_message, 8);
        sViewsWithIds.put(R.id.age, 9);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.CheckBox age;
    @NonNull
    public final android.widget.Button btnRegister;
    @NonNull
    public final android.widget.CheckBox terms;
    @NonNull
    public final android.widget.TextView termsMessage;
    @NonNull
    public final android.widget.EditText txtEmail;
    @NonNull
    public final android.widget.EditText txtFirstName;
    @NonNull
    public final android.widget.EditText txtLastName;
    @NonNull
    public final android.widget.EditText txtPassword;
    @NonNull
    public final android.widget.EditText txtPhoneNumber;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    private long mDirtyFlags = -1L;

    public ViewRegisterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.age = (android.widget.CheckBox) bindings[9];
        this.btnRegister = (android.widget.Button) bindings[1];
        this.btnRegister.setTag(null);
        this.terms = (android.widget.CheckBox) bindings[7];
        this.termsMessage = (android.widget.TextView) bindings[8];
        this.txtEmail = (android.widget.EditText) bindings[5];
        this.txtFirstName = (android.widget.EditText) bindings[2];
        this.txtLastName = (android.widget.EditText) bindings[3];
        this.txtPassword = (android.widget.EditText) bindings[6];
        this.txtPhoneNumber = (android.widget.EditText) bindings[4];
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
        if ((dirtyFlags & 0x3L) != 0) {
            btnRegister.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(btnRegister, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setCheckboxTint(terms, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setCheckboxTint(age, colorManager);
        }
    }

    @NonNull
    public static ViewRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewRegisterBinding>inflate(inflater, R.layout.view_register, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_register, null, false), bindingComponent);
    }

    @NonNull
    public static ViewRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/view_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewRegisterBinding(bindingComponent, view);
    }
}
