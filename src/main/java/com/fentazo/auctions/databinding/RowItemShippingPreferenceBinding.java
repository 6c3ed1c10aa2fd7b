/*
 * Binds the shipping-preference row layout to a ColorManager so that the shipping-option label
 * takes the manager's theme color. The static inflate and bind methods build an instance from a
 * layout or from an existing view. The constructor finds the views through mapBindings and
 * schedules a first pass. setColorManager marks the state dirty and asks for a rebind, and
 * executeBindings later reads and clears mDirtyFlags under the object lock before applying the
 * color. The label updates only when mColorManager changes through setColorManager.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class RowItemShippingPreferenceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the two views that carry no expression to their slots in the array from
     * mapBindings; slot 1 is the shipping-option label found by its binding tag, and slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView lblEventDate;
    public final TextView lblShippingOption;
    public final TextView lblTitle;
    private ColorManager mColorManager;
    /**
     * Bit 1 means the color manager changed and bit 2 means a full invalidation; starting at -1
     * sets every bit, but the constructor's invalidateAll overwrites it with 2.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.lblTitle, 2);
        sViewsWithIds.put(R.id.lblEventDate, 3);
    }

    public RowItemShippingPreferenceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.lblEventDate = (TextView) bindings[3];
        this.lblShippingOption = (TextView) bindings[1];
        // The label was located by its binding tag, which is cleared here once the view is held in
        // a field.
        this.lblShippingOption.setTag(null);
        this.lblTitle = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 instead of OR-ing is enough, because executeBindings tests bits 1 and 2
            // together with mask 3.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns true only for the colorManager variable id; any other id is ignored and returns
     * false, and a non-ColorManager value for that id fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager:
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }

    public ColorManager getColorManager() {
        return this.mColorManager;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen under the same lock the setter uses, so a setColorManager
            // call that lands after the snapshot sets bit 1 again and leads to another pass
            // instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int myColorManagerColor = 0;
        ColorManager colorManager = this.mColorManager;
        // Example: after construction the flags are 2, setColorManager makes them 3, and 3 & 3 is
        // nonzero, so the theme color is read; with a null manager the value stays 0, which
        // Android treats as fully transparent.
        if ((dirtyFlags & 3) != 0 && colorManager != null) {
            myColorManagerColor = colorManager.getThemeColor();
        }
        if ((dirtyFlags & 3) != 0) {
            this.lblShippingOption.setTextColor(myColorManagerColor);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public static RowItemShippingPreferenceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RowItemShippingPreferenceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowItemShippingPreferenceBinding) DataBindingUtil.inflate(inflater, R.layout.row_item_shipping_preference, root, attachToRoot, bindingComponent);
    }

    public static RowItemShippingPreferenceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RowItemShippingPreferenceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then routes through bind so the layout tag is
        // checked.
        return bind(inflater.inflate(R.layout.row_item_shipping_preference, null, false), bindingComponent);
    }

    public static RowItemShippingPreferenceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RowItemShippingPreferenceBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout lacks this tag and is rejected with a
        // RuntimeException that reports the tag it does carry.
        if ("layout/row_item_shipping_preference_0".equals(view.getTag())) {
            return new RowItemShippingPreferenceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
