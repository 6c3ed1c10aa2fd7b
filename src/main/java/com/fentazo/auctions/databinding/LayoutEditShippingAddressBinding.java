/*
 * Connects the shipping-address form to two optional variables. A ColorManager tints the four text
 * fields and the title spinner. A ConfigurationManager sets the text of one untagged-id label
 * through ColorBindingAdapter.setShippingAddressText. Each setter sets its own bit in mDirtyFlags,
 * and invalidateAll sets a third bit. executeBindings takes the bits and runs only the groups
 * whose mask matches, so changing one variable leaves the other group's views alone. The views are
 * built through inflate or bind, both of which end in the layout tag check.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView;

public class LayoutEditShippingAddressBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The id-only containers and custom widgets take slots 7 to 11. Slots 0 to 6 hold the
        // views that binding expressions write to.
        sViewsWithIds.put(R.id.edit_shipping_address_userinfo_layout, 7);
        sViewsWithIds.put(R.id.edit_shipping_address_address_layout, 8);
        sViewsWithIds.put(R.id.edit_shipping_address_address_view, 9);
        sViewsWithIds.put(R.id.edit_identification_references, 10);
        sViewsWithIds.put(R.id.identificationReferencesView, 11);
    }
    // views
    @NonNull
    public final LinearLayout editIdentificationReferences;
    @NonNull
    public final LinearLayout editShippingAddressAddressLayout;
    @NonNull
    public final AddressView editShippingAddressAddressView;
    @NonNull
    public final EditText editShippingAddressEmail;
    @NonNull
    public final EditText editShippingAddressName;
    @NonNull
    public final EditText editShippingAddressPhone;
    @NonNull
    public final EditText editShippingAddressSurname;
    @NonNull
    public final LinearLayout editShippingAddressUserinfoLayout;
    @NonNull
    public final Spinner editShippingTitleSpinner;
    @NonNull
    public final IdentificationReferencesView identificationReferencesView;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView6;
    // variables
    private ConfigurationManager mConfigurationManager;
    private ColorManager mColorManager;

    /**
     * Bit 0x1 is configurationManager, 0x2 is colorManager and 0x4 is invalidateAll. The
     * constructor's invalidateAll replaces the -1L start value.
     */
    private long mDirtyFlags = -1L;
    public LayoutEditShippingAddressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 12 slots are needed to cover indices 0 through 11.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.editIdentificationReferences = (LinearLayout) bindings[10];
        this.editShippingAddressAddressLayout = (LinearLayout) bindings[8];
        this.editShippingAddressAddressView = (AddressView) bindings[9];
        // The input fields sit in slots 1 to 5 in form order: spinner, name, surname, email,
        // phone. Each one has its tag cleared because it is a binding target.
        this.editShippingAddressEmail = (EditText) bindings[4];
        this.editShippingAddressEmail.setTag(null);
        this.editShippingAddressName = (EditText) bindings[2];
        this.editShippingAddressName.setTag(null);
        this.editShippingAddressPhone = (EditText) bindings[5];
        this.editShippingAddressPhone.setTag(null);
        this.editShippingAddressSurname = (EditText) bindings[3];
        this.editShippingAddressSurname.setTag(null);
        this.editShippingAddressUserinfoLayout = (LinearLayout) bindings[7];
        this.editShippingTitleSpinner = (Spinner) bindings[1];
        this.editShippingTitleSpinner.setTag(null);
        this.identificationReferencesView = (IdentificationReferencesView) bindings[11];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView6 has no id entry, so the only reference to this label is this private field,
        // which executeBindings fills with the shipping-address text.
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 replaces earlier bits. 0x4 is in both masks (0x6 and 0x5), so one
                // pass refreshes the tints and the label.
                mDirtyFlags = 0x4L;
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
            // Each case matches the id that the matching setter passes to notifyPropertyChanged.
            // An unknown id returns false, and the variable is ignored.
            case BR.configurationManager :
                setConfigurationManager((ConfigurationManager) variable);
                break;
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setConfigurationManager(@Nullable ConfigurationManager ConfigurationManager) {
        // Only bit 0x1 is set, so on the next pass only the label block runs, because 0x1 & 0x6 =
        // 0.
        this.mConfigurationManager = ConfigurationManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.configurationManager);
        super.requestRebind();
    }
    @Nullable
    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        // Bit 0x2 matches only the tint mask, because 0x2 & 0x5 = 0, so a new ColorManager does
        // not touch the label.
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
            // The swap is done under the same lock the setters use, so bits set by a setter that
            // runs during this pass stay for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConfigurationManager configurationManager = mConfigurationManager;
        ColorManager colorManager = mColorManager;

        // 0x6 means colorManager or a full invalidate. For example, flags 0x3 from both setters
        // give 0x3 & 0x6 = 0x2, so the tints run, and 0x3 & 0x5 = 0x1, so the label also runs.
        if ((dirtyFlags & 0x6L) != 0) {

            // The same manager, possibly null, goes to all five inputs. Handling of null is left
            // to ColorBindingAdapter.
            ColorBindingAdapter.setViewTint(this.editShippingAddressEmail, colorManager);
            ColorBindingAdapter.setViewTint(this.editShippingAddressName, colorManager);
            ColorBindingAdapter.setViewTint(this.editShippingAddressPhone, colorManager);
            ColorBindingAdapter.setViewTint(this.editShippingAddressSurname, colorManager);
            ColorBindingAdapter.setViewTint(this.editShippingTitleSpinner, colorManager);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The label text depends only on configurationManager, which is passed as-is even when
            // it is null.
            ColorBindingAdapter.setShippingAddressText(this.mboundView6, configurationManager);
        }
    }
    // Methods
    @NonNull
    public static LayoutEditShippingAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditShippingAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast depends on DataBindingUtil returning this class for this layout resource.
        return (LayoutEditShippingAddressBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.fentazo.auctions.R.layout.layout_edit_shipping_address, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutEditShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditShippingAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated detached, with no parent, and bind checks the root tag before it
        // builds the binding.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.layout_edit_shipping_address, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutEditShippingAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutEditShippingAddressBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is a string ending in "_0" for versions for layout "layout_edit_shipping_address_0".
    	Object tag = view.getTag();
    	// A missing or different tag throws, with the tag that was found included in the message.
    	if(!"layout/layout_edit_shipping_address_0".equals(tag)) {
        	throw new RuntimeException("view tag isn't correct on view:"+tag);
    	}    return new LayoutEditShippingAddressBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): configurationManager
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/
}
