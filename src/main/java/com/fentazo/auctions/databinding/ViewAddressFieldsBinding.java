/*
 * Binds the address-fields layout to a ColorManager by passing it to
 * ColorBindingAdapter.setViewTint for each of the seven input views: the state spinner, the
 * address, city, state and postal code text fields, and the country label. Every view is found by
 * its binding tag, since no id map is used, and the constructor clears those tags and schedules a
 * first pass. setColorManager sets bit 1 of mDirtyFlags and requests a rebind. executeBindings
 * reads and clears the flags under the object lock, then tints all seven views together. The
 * static inflate and bind methods create instances, and bind accepts only a view tagged with this
 * layout's marker.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class ViewAddressFieldsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view here is located by id alone, so mapBindings resolves all eight slots, the root plus
     * seven inputs, from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private ColorManager mColorManager;
    /**
     * Bit 1 marks a new color manager and bit 2 a full invalidation; the constructor's
     * invalidateAll replaces the initial -1 with 2.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    public final Spinner spinnerState;
    public final EditText txtAddressLine1;
    public final EditText txtAddressLine2;
    public final EditText txtCity;
    public final TextView txtCountry;
    public final EditText txtPostalCode;
    public final EditText txtState;

    public ViewAddressFieldsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.spinnerState = (Spinner) bindings[6];
        this.spinnerState.setTag(null);
        this.txtAddressLine1 = (EditText) bindings[1];
        this.txtAddressLine1.setTag(null);
        this.txtAddressLine2 = (EditText) bindings[2];
        this.txtAddressLine2.setTag(null);
        this.txtCity = (EditText) bindings[4];
        this.txtCity.setTag(null);
        this.txtCountry = (TextView) bindings[3];
        this.txtCountry.setTag(null);
        this.txtPostalCode = (EditText) bindings[7];
        this.txtPostalCode.setTag(null);
        this.txtState = (EditText) bindings[5];
        this.txtState.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Assigning 2 rather than OR-ing still runs the tint pass, because executeBindings tests
        // both bits through mask 3.
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only the colorManager id is taken; other ids return false and change nothing, and a value of
     * another type for that id throws ClassCastException.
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
            // The locked snapshot-and-clear means that a setColorManager call arriving after it
            // sets bit 1 again and leads to another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The manager is passed on as read, null included, with no check here.
        ColorManager colorManager = this.mColorManager;
        // Example: after construction the flags are 2 and after setColorManager they are 3; either
        // value masked with 3 is nonzero, so all seven views are tinted with the current manager
        // in one pass.
        if ((dirtyFlags & 3) != 0) {
            ColorBindingAdapter.setViewTint(this.spinnerState, colorManager);
            ColorBindingAdapter.setViewTint(this.txtAddressLine1, colorManager);
            ColorBindingAdapter.setViewTint(this.txtAddressLine2, colorManager);
            ColorBindingAdapter.setViewTint(this.txtCity, colorManager);
            ColorBindingAdapter.setViewTint(this.txtCountry, colorManager);
            ColorBindingAdapter.setViewTint(this.txtPostalCode, colorManager);
            ColorBindingAdapter.setViewTint(this.txtState, colorManager);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public static ViewAddressFieldsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewAddressFieldsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ViewAddressFieldsBinding) DataBindingUtil.inflate(inflater, R.layout.view_address_fields, root, attachToRoot, bindingComponent);
    }

    public static ViewAddressFieldsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewAddressFieldsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, then checks the root's layout tag through bind.
        return bind(inflater.inflate(R.layout.view_address_fields, null, false), bindingComponent);
    }

    public static ViewAddressFieldsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewAddressFieldsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from any other layout fails this check, and bind throws a RuntimeException
        // reporting the tag it found.
        if ("layout/view_address_fields_0".equals(view.getTag())) {
            return new ViewAddressFieldsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
