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
 * Binding for view_sellprocess_dimensions, the sell process section for the item dimensions; its
 * fields take the ColorManager tint.
 */
public class ViewSellprocessDimensionsBinding extends ViewDataBinding {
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
    public final android.widget.EditText txtDepth;
    @NonNull
    public final android.widget.EditText txtHeight;
    @NonNull
    public final android.widget.EditText txtWidth;
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    private long mDirtyFlags = -1L;

    public ViewSellprocessDimensionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtDepth = (android.widget.EditText) bindings[3];
        this.txtDepth.setTag(null);
        this.txtHeight = (android.widget.EditText) bindings[1];
        this.txtHeight.setTag(null);
        this.txtWidth = (android.widget.EditText) bindings[2];
        this.txtWidth.setTag(null);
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
        if ((dirtyFlags & 0x3L) != 0) {
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(txtHeight, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(txtWidth, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(txtDepth, colorManager);
        }
    }

    @NonNull
    public static ViewSellprocessDimensionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewSellprocessDimensionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewSellprocessDimensionsBinding>inflate(inflater, R.layout.view_sellprocess_dimensions, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewSellprocessDimensionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewSellprocessDimensionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_sellprocess_dimensions, null, false), bindingComponent);
    }

    @NonNull
    public static ViewSellprocessDimensionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewSellprocessDimensionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/view_sellprocess_dimensions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSellprocessDimensionsBinding(bindingComponent, view);
    }
}
