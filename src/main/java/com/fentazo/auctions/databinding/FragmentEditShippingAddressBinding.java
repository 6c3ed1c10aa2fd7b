/*
 * Ties the edit-shipping-address screen to a save button and an included address-form binding, and
 * passes a ConfigurationManager and a ColorManager down to that child. Each setter stores its
 * manager, sets its own dirty bit and asks for a rebind. executeBindings recolors the save button,
 * forwards only the managers whose bits are set, then runs the child's pending bindings in the
 * same pass. invalidateAll and hasPendingBindings also reach into the child, so the parent and the
 * included form are refreshed and reported together.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;

public class FragmentEditShippingAddressBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots in all. The LinearLayout in slot 1 holds one included layout, tagged
        // layout_edit_shipping_address, whose binding is placed in slot 3.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"layout_edit_shipping_address"},
            new int[] {3},
            new int[] {R.layout.layout_edit_shipping_address});
        // No views are looked up by id here; every slot comes from a binding tag or from the
        // include.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.Button editShippingAddressSave;
    private final android.widget.ScrollView mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final com.fentazo.auctions.databinding.LayoutEditShippingAddressBinding
        mboundView11;
    // variables
    private ConfigurationManager mConfigurationManager;
    private ColorManager mColorManager;

    public FragmentEditShippingAddressBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 3 holds the child binding object rather than a view, which is why it is later cast
        // to LayoutEditShippingAddressBinding.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.editShippingAddressSave = (android.widget.Button) bindings[2];
        this.editShippingAddressSave.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.fentazo.auctions.databinding.LayoutEditShippingAddressBinding) bindings[3];
        // Registers the child with this binding, so the child's rebind requests are handled
        // through this parent.
        setContainedBinding(this.mboundView11);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are 0x1 for the configuration manager, 0x2 for the color manager and
                // 0x4 for rebind everything. Bit 0x4 falls inside both masks in executeBindings.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so the included form's own views are rebound as well.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A change waiting only in the included form still counts as pending here.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts the two declared ids and returns false for any other, leaving all state unchanged.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.configurationManager :
                setConfigurationManager((ConfigurationManager) variable);
                break;
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setConfigurationManager(ConfigurationManager configurationManager) {
        this.mConfigurationManager = configurationManager;
        synchronized(this) {
            // Only bit 0x1 is set, so unless other bits are also set, the next pass forwards the
            // configuration manager and leaves the button colors alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.configurationManager);
        super.requestRebind();
    }
    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }
    public void setColorManager(ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        ConfigurationManager configurationManager = mConfigurationManager;
        // Both managers are read into locals once, after the flags are taken, and every branch
        // below uses these copies.
        ColorManager colorManager = mColorManager;
        // val colorManager.btnTextColor
        int colorManagerBtnTextColor = 0;
        // val colorManager
        ColorManager colorManager_1 = mColorManager;

        // Mask 0x6 is the color bit plus the invalidate bit. For example, if only
        // setConfigurationManager ran, the flags are 0x1. Then 0x1 & 0x6 = 0 skips this block,
        // while 0x1 & 0x5 = 1 runs the forward below.
        if ((dirtyFlags & 0x6L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                this.editShippingAddressSave.setTextColor(colorManagerBtnTextColor);
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.editShippingAddressSave, colorManager_1);
                // The child receives the same color manager as the button, null included.
                this.mboundView11.setColorManager(colorManager);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                this.mboundView11.setConfigurationManager(configurationManager);
        }
        // Runs the child's bindings at the end of this pass, after both managers have been handed
        // down, so the child sees the values set above.
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentEditShippingAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEditShippingAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentEditShippingAddressBinding)DataBindingUtil.<FragmentEditShippingAddressBinding>inflate(inflater, R.layout.fragment_edit_shipping_address, root, attachToRoot, bindingComponent);
    }
    public static FragmentEditShippingAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEditShippingAddressBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_edit_shipping_address, null, false), bindingComponent);
    }
    public static FragmentEditShippingAddressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEditShippingAddressBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a root without this layout's tag with a RuntimeException that shows the tag
        // found.
        if (!"layout/fragment_edit_shipping_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEditShippingAddressBinding(bindingComponent, view);
    }
}
