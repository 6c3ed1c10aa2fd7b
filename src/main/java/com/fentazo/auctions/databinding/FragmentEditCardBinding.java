/*
 * Ties the edit-card screen's views to fields and recolors its buttons, owner-name field, month
 * and year spinners and shipping-address switch from a ColorManager. The static inflate and bind
 * methods build the binding, and its constructor maps the views by index and marks everything
 * dirty. setColorManager, or setVariable with the colorManager id, stores the manager, sets a
 * dirty bit and asks for a rebind. executeBindings later takes and clears the bits and pushes the
 * colors out. The dirty bits are the shared mutable state, read and written while synchronized on
 * the binding.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentEditCardBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no binding expression, each mapped to a slot in the bindings array. The
     * card name label goes to slot 7 and the address view to slot 8, after the tagged slots 0 to
     * 6.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit_card_name, 7);
        sViewsWithIds.put(R.id.addressView, 8);
    }
    // views
    public final com.fentazo.auctions.ui.widget.AddressView addressView;
    public final android.widget.Button editCardBtnDelete;
    public final android.widget.Button editCardBtnSubmit;
    public final android.widget.TextView editCardName;
    public final android.widget.EditText editCardOwnerName;
    public final android.widget.Spinner editCardSpinnerMonth;
    public final android.widget.Spinner editCardSpinnerYear;
    public final android.widget.Switch registrationUseShippingAddress;
    private final android.widget.ScrollView mboundView0;
    // variables
    private ColorManager mColorManager;

    public FragmentEditCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated tree and fills a 9-slot array, one slot per view listed
        // here. Each cast below must match the view type at that slot in the layout, or
        // construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.addressView = (com.fentazo.auctions.ui.widget.AddressView) bindings[8];
        this.editCardBtnDelete = (android.widget.Button) bindings[5];
        // Views located by their binding tag get that tag cleared once mapped. The two views found
        // by id, in slots 7 and 8, keep theirs.
        this.editCardBtnDelete.setTag(null);
        this.editCardBtnSubmit = (android.widget.Button) bindings[6];
        this.editCardBtnSubmit.setTag(null);
        this.editCardName = (android.widget.TextView) bindings[7];
        this.editCardOwnerName = (android.widget.EditText) bindings[1];
        this.editCardOwnerName.setTag(null);
        this.editCardSpinnerMonth = (android.widget.Spinner) bindings[2];
        this.editCardSpinnerMonth.setTag(null);
        this.editCardSpinnerYear = (android.widget.Spinner) bindings[3];
        this.editCardSpinnerYear.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.registrationUseShippingAddress = (android.widget.Switch) bindings[4];
        this.registrationUseShippingAddress.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can return it later.
        setRootTag(root);
        // Marks every binding dirty so the first executeBindings applies colors even before any
        // ColorManager is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything and bit 0x1 means the ColorManager changed.
                // executeBindings tests both with mask 0x3, so assigning rather than ORing loses
                // nothing.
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

    /**
     * Returns false for any id other than colorManager, so passing BR.configurationManager stores
     * nothing and tells the caller this layout does not declare it.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The field is written before the dirty bit, so the pass that the bit triggers reads the new
     * manager. A null manager is accepted: the buttons then get text color 0 and the adapters
     * receive null.
     */
    public void setColorManager(ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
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
            // Copying and zeroing the bits inside the lock means a setter that runs during the
            // view updates sets a fresh bit and causes another pass, instead of its change being
            // cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        ColorManager colorManager = mColorManager;
        // val colorManager.btnTextColor
        int colorManagerBtnTextColor = 0;
        // val colorManager
        ColorManager colorManager_1 = mColorManager;

        // Mask 0x3 covers the manager bit and the invalidate bit. After construction the flags are
        // 0x2, and 0x2 & 0x3 = 2, so the colors are applied.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                this.editCardBtnDelete.setTextColor(colorManagerBtnTextColor);
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.editCardBtnDelete, colorManager_1);
                this.editCardBtnSubmit.setTextColor(colorManagerBtnTextColor);
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.editCardBtnSubmit, colorManager_1);
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.editCardOwnerName, colorManager_1);
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.editCardSpinnerMonth, colorManager_1);
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.editCardSpinnerYear, colorManager_1);
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setSwitchTint(this.registrationUseShippingAddress, colorManager_1);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentEditCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEditCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentEditCardBinding)DataBindingUtil.<FragmentEditCardBinding>inflate(inflater, R.layout.fragment_edit_card, root, attachToRoot, bindingComponent);
    }
    public static FragmentEditCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEditCardBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the root to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.fragment_edit_card, null, false), bindingComponent);
    }
    public static FragmentEditCardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEditCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, or none, throws a RuntimeException
        // that shows the tag found.
        if (!"layout/fragment_edit_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEditCardBinding(bindingComponent, view);
    }
}
