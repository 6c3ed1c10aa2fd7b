/*
 * Binds the credit card registration layout, which embeds an add-credit-card binding. The
 * constructor maps the tree into view fields and that child binding, then schedules a first
 * rebind. Setting the ColorManager sets a dirty bit; executeBindings then reads the theme and
 * button-text colours from it, colours the add-card button, a background view and the
 * shipping-address switch, and passes the manager to the child before running the child's
 * bindings. No fields are observed here, so only the manager setter and invalidation start a
 * rebind.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentCreditCardRegBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The view at index 1 hosts the layout_add_credit_card include, and mapBindings puts that
        // include's binding object into slot 5.
        sIncludes.setIncludes(1,
                new String[]{"layout_add_credit_card"},
                new int[]{5},
                new int[]{R.layout.layout_add_credit_card});
        // Slots 6 and 7 are views found only by id; their tags are left alone, unlike the tagged
        // views in slots 0 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lblHeader, 6);
        sViewsWithIds.put(R.id.addressView, 7);
    }
    // views
    public final com.fentazo.auctions.ui.widget.AddressView addressView;
    public final android.widget.Button btnAddCard;
    public final TextView lblHeader;
    // variables
    private ColorManager mColorManager;

    private final android.widget.ScrollView mboundView0;
    private final android.widget.LinearLayout mboundView1;
    /**
     * The included add-card binding; it is private, so callers reach its views only through this
     * binding's own handling.
     */
    private final LayoutAddCreditCardBinding mboundView5;
    /**
     * Despite its name, this field holds the view in slot 2, whose background is set to the theme
     * colour.
     */
    private final android.view.View mboundView6;
    public final android.widget.Switch registrationUseShippingAddress;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = -1;

    public FragmentCreditCardRegBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 0 passed to super means no local fields are observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        // One walk of the tree fills 8 slots, indices 0 to 7, using the include table and the id
        // map.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.addressView = (com.fentazo.auctions.ui.widget.AddressView) bindings[7];
        this.btnAddCard = (android.widget.Button) bindings[4];
        this.btnAddCard.setTag(null);
        this.lblHeader = (TextView) bindings[6];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (LayoutAddCreditCardBinding) bindings[5];
        // Registers the add-card binding as a child, so rebind requests it raises are routed
        // through this binding.
        setContainedBinding(this.mboundView5);
        this.mboundView6 = (android.view.View) bindings[2];
        this.mboundView6.setTag(null);
        this.registrationUseShippingAddress = (android.widget.Switch) bindings[3];
        this.registrationUseShippingAddress.setTag(null);
        // setRootTag stores this binding on the root; invalidateAll then marks everything dirty so
        // the first pass applies colours.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * In this layout the full-refresh bit is 0x2 and colorManager is 0x1, so the 0x3 mask in
     * executeBindings covers both; the child binding is invalidated too.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        mboundView5.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work means bit 0x1 or 0x2 is set or the child still has its own; the child check is
     * outside the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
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

    /**
     * The field is written before bit 0x1 is set, so the scheduled pass reads the new value; a
     * null manager is stored and passed on as null.
     */
    public void setColorManager(ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }

    public ColorManager getColorManager() {
        return mColorManager;
    }

    /**
     * With no observed fields there is nothing to map, so every notification is reported as no
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copying and clearing the flags under the lock means changes arriving mid-pass set fresh bits
     * for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ColorManager colorManager = mColorManager;
        // Both colours stay 0, fully transparent as Android colour ints, when no manager is set.
        int colorManagerThemeColor = 0;
        int colorManagerBtnTextColor = 0;

        // Mask 0x3 matches a colorManager change (0x1) or a full invalidation (0x2). After
        // construction the flags are 0x2, and 0x2 & 0x3 is non-zero, so the first pass runs even
        // with a null manager.
        if ((dirtyFlags & 0x3L) != 0) {

            if (colorManager != null) {
                // read colorManager.themeColor
                colorManagerThemeColor = colorManager.getThemeColor();
                // read colorManager.btnTextColor
                colorManagerBtnTextColor = colorManager.getBtnTextColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The button's text colour and background are updated in the same pass from the same
            // manager, so the two cannot come from different managers.
            this.btnAddCard.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnAddCard, colorManager);
            // The child gets the manager before its bindings run at the end of this method.
            mboundView5.setColorManager(colorManager);
            // The theme colour int is wrapped in a colour drawable, so with no manager the
            // background becomes transparent.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView6, Converters.convertColorToDrawable(colorManagerThemeColor));
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setSwitchTint(this.registrationUseShippingAddress, colorManager);
        }
        // Runs the child's pending bindings after it has the new manager, so the embedded form
        // updates in this pass.
        executeBindingsOn(mboundView5);
    }

    public static FragmentCreditCardRegBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCreditCardRegBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates the layout and returns the binding created for its
        // root, cast to this type.
        return (FragmentCreditCardRegBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_credit_card_reg, root,
                attachToRoot, bindingComponent);
    }

    public static FragmentCreditCardRegBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCreditCardRegBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.fragment_credit_card_reg, null, false), bindingComponent);
    }

    public static FragmentCreditCardRegBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A view whose tag is not this layout's root tag, null included, is rejected with a
     * RuntimeException; a matching view gets a new binding on each call.
     */
    public static FragmentCreditCardRegBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_credit_card_reg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCreditCardRegBinding(bindingComponent, view);
    }
}
