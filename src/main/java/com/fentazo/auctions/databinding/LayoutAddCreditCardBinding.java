/*
 * Binds the add-credit-card form to a ColorManager and tints the two expiry spinners and the three
 * text fields through ColorBindingAdapter.setViewTint. The tint runs when the color manager
 * changes or when everything is invalidated. The constructor maps the inflated view tree into
 * fields, then invalidates, so the first executeBindings pass tints the views even before any
 * color manager is set. setColorManager and invalidateAll only mark bits in mDirtyFlags and
 * request a rebind. executeBindings later reads and clears those bits and applies the tint. The
 * static inflate and bind methods create instances.
 */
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
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

public class LayoutAddCreditCardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // lblScanCreditCard has no binding expression, so it is found by id and placed in slot 6
        // of the bindings array rather than found by a binding tag.
        sViewsWithIds.put(R.id.lblScanCreditCard, 6);
    }
    // views
    public final android.widget.LinearLayout lblScanCreditCard;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.Spinner spinnerCreditCardExpirationMonth;
    public final android.widget.Spinner spinnerCreditCardExpirationYear;
    public final android.widget.EditText txtCardholderName;
    public final android.widget.EditText txtCreditCardCVV;
    public final android.widget.EditText txtCreditCardNumber;
    // variables
    private ColorManager mColorManager;
    /**
     * Bit 0x1 tracks colorManager and bit 0x2 a full invalidate; the starting value -1L marks
     * everything dirty until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public LayoutAddCreditCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a 7-slot array: slot 0 is the root, slots 1 to 5 are the views found
        // by their binding tags, and slot 6 is lblScanCreditCard found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.lblScanCreditCard = (android.widget.LinearLayout) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the binding tag frees the tag on each tagged view; lblScanCreditCard was never
        // tagged, so it is skipped.
        this.mboundView0.setTag(null);
        this.spinnerCreditCardExpirationMonth = (android.widget.Spinner) bindings[4];
        this.spinnerCreditCardExpirationMonth.setTag(null);
        this.spinnerCreditCardExpirationYear = (android.widget.Spinner) bindings[5];
        this.spinnerCreditCardExpirationYear.setTag(null);
        this.txtCardholderName = (android.widget.EditText) bindings[1];
        this.txtCardholderName.setTag(null);
        this.txtCreditCardCVV = (android.widget.EditText) bindings[3];
        this.txtCreditCardCVV.setTag(null);
        this.txtCreditCardNumber = (android.widget.EditText) bindings[2];
        this.txtCreditCardNumber.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x2 and schedules the first pass, so hasPendingBindings reports
        // true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops a pending colorManager bit, which is harmless
                // because 0x2 alone already passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default :
                // Any id other than BR.colorManager returns false so a caller setting variables
                // generically can tell this layout does not use it.
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager colorManager) {
        // The field is written outside the lock; only the dirty bit is guarded, and
        // executeBindings reads the field after taking its snapshot of the bits.
        this.mColorManager = colorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        // Only schedules a rebind; the tint is applied later by executeBindings, not here.
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because the super constructor was given zero observed fields, so no
        // observable change is routed here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so a setter called during this pass sets its bit
            // for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so all
        // five views are tinted with whatever mColorManager holds, possibly null.
        if ((dirtyFlags & 0x3L) != 0) {
            ColorBindingAdapter.setViewTint(this.spinnerCreditCardExpirationMonth, colorManager);
            ColorBindingAdapter.setViewTint(this.spinnerCreditCardExpirationYear, colorManager);
            ColorBindingAdapter.setViewTint(this.txtCardholderName, colorManager);
            ColorBindingAdapter.setViewTint(this.txtCreditCardCVV, colorManager);
            ColorBindingAdapter.setViewTint(this.txtCreditCardNumber, colorManager);
        }
    }
    @NonNull
    public static LayoutAddCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutAddCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Hands the layout id to DataBindingUtil, which inflates into root and attaches the result
        // when attachToRoot is true.
        return (LayoutAddCreditCardBinding)DataBindingUtil.<LayoutAddCreditCardBinding>inflate(inflater, R.layout.layout_add_credit_card, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutAddCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutAddCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check below applies.
        return bind(inflater.inflate(R.layout.layout_add_credit_card, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutAddCreditCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutAddCreditCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view's tag must equal this layout's tag string; any other tag, including null,
        // makes bind throw before a binding object is built.
        if (!"layout/layout_add_credit_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutAddCreditCardBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
