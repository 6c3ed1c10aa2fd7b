/*
 * Binds the user account info screen inside a ScrollView to two variables, a ConfigurationManager
 * and a ColorManager. Fifteen view slots are filled by mapBindings. Most of them are reached
 * through the static id table and are exposed only as fields. Each setter and invalidateAll sets
 * its own dirty bit and requests a rebind. executeBindings applies the theme color to the add-card
 * TextView when the color manager changes, and passes the configuration manager to
 * ColorBindingAdapter for the shipping address TextView when it changes, so each variable updates
 * only its own views.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.ui.widget.ExpandedGridView;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView;

/**
 * Dirty bits: 0x1 configurationManager, 0x2 colorManager, 0x4 full invalidation. Starting at -1
 * sets every bit.
 */
public class LayoutUserAccountInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView accountInfoAddCCard;

    @NonNull
    public final TextView accountInfoAddCCardHeader;

    @NonNull
    public final RelativeLayout accountInfoAddCCardLayout;

    @NonNull
    public final ExpandedGridView accountInfoCardList;

    @NonNull
    public final TextView accountInfoCityAndStreet;

    @NonNull
    public final TextView accountInfoCountry;

    @NonNull
    public final TextView accountInfoEditShippingAddress;

    @NonNull
    public final RelativeLayout accountInfoEditShippingAddressLayout;

    @NonNull
    public final TextView accountInfoState;

    @NonNull
    public final TextView accountInfoUserName;

    @NonNull
    public final View accountInfoUserNameDivider;

    @NonNull
    public final TextView accountInfoZip;

    @NonNull
    public final IdentificationReferencesView identificationReferencesView;

    private ConfigurationManager mConfigurationManager;

    private ColorManager mColorManager;

    @NonNull
    private final android.widget.ScrollView mboundView0;

    @NonNull
    private final android.widget.TextView mboundView2;

    static {
        // With no includes, slots 0 to 2 are the tagged, bound views, and this table puts the
        // views found by resource id into slots 3 to 14.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.account_info_add_c_card_header, 3);
        sViewsWithIds.put(R.id.account_info_card_list, 4);
        sViewsWithIds.put(R.id.account_info_add_c_card_layout, 5);
        sViewsWithIds.put(R.id.account_info_edit_shipping_address_layout, 6);
        sViewsWithIds.put(R.id.account_info_edit_shipping_address, 7);
        sViewsWithIds.put(R.id.account_info_user_name_divider, 8);
        sViewsWithIds.put(R.id.account_info_user_name, 9);
        sViewsWithIds.put(R.id.account_info_city_and_street, 10);
        sViewsWithIds.put(R.id.account_info_zip, 11);
        sViewsWithIds.put(R.id.account_info_state, 12);
        sViewsWithIds.put(R.id.account_info_country, 13);
        sViewsWithIds.put(R.id.identificationReferencesView, 14);
    }

    public LayoutUserAccountInfoBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The zero means there are no observable fields; onFieldChange returns false for
        // everything.
        super(bindingComponent, root, 0);
        // Slot count is 15: three tagged views plus the twelve id entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.accountInfoAddCCard = (TextView) bindings[1];
        // Only slots 0, 1 and 2 had binding tags. Their tags are cleared here, while the views
        // found by id keep theirs.
        this.accountInfoAddCCard.setTag(null);
        this.accountInfoAddCCardHeader = (TextView) bindings[3];
        this.accountInfoAddCCardLayout = (RelativeLayout) bindings[5];
        this.accountInfoCardList = (ExpandedGridView) bindings[4];
        this.accountInfoCityAndStreet = (TextView) bindings[10];
        this.accountInfoCountry = (TextView) bindings[13];
        this.accountInfoEditShippingAddress = (TextView) bindings[7];
        this.accountInfoEditShippingAddressLayout = (RelativeLayout) bindings[6];
        this.accountInfoState = (TextView) bindings[12];
        this.accountInfoUserName = (TextView) bindings[9];
        this.accountInfoUserNameDivider = (View) bindings[8];
        this.accountInfoZip = (TextView) bindings[11];
        this.identificationReferencesView = (IdentificationReferencesView) bindings[14];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the single full-invalidation bit, which falls inside both the 0x6 and 0x5
            // masks, so every binding runs on the next pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts configurationManager and colorManager; any other id leaves variableSet false.
        switch (variableId) {
            case BR.configurationManager: {
                setConfigurationManager((ConfigurationManager) variable);

                break;
            }
            case BR.colorManager: {
                setColorManager((ColorManager) variable);

                break;
            }
            default: {
                variableSet = false;
            }
        }
        return variableSet;
    }


    public void setConfigurationManager(@Nullable ConfigurationManager ConfigurationManager) {

        this.mConfigurationManager = ConfigurationManager;
        synchronized (this) {
            // Bit 0x1 is only in the 0x5 mask, so a new configuration manager refreshes only the
            // shipping address text.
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

        this.mColorManager = ColorManager;
        synchronized (this) {
            // Bit 0x2 is only in the 0x6 mask, so a new color manager refreshes only the add-card
            // text color.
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
        synchronized (this) {
            // Snapshot and clear under the lock, so changes made during the pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ConfigurationManager configurationManager = mConfigurationManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Stays 0, a transparent color, when no color manager is set.
        int colorManagerThemeColor = 0;

        if ((dirtyFlags & 0x6L) != 0) {

            if (colorManager != null) {
                // read ColorManager.themeColor
                colorManagerThemeColor = colorManager.getThemeColor();
            }
        }

        // For example, flags 0x2 give 0x2 & 0x6 = 2, so the color is set, and 0x2 & 0x5 = 0, so
        // the shipping address text is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

            this.accountInfoAddCCard.setTextColor(colorManagerThemeColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The adapter receives the configuration manager as it is, including null when none
            // has been set.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setShippingAddressText(this.mboundView2, configurationManager);
        }
    }

    // Inflate
    @NonNull
    public static LayoutUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (LayoutUserAccountInfoBinding) android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.fentazo.auctions.R.layout.layout_user_account_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutUserAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check also runs on this
        // path.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.layout_user_account_info, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutUserAccountInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutUserAccountInfoBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root view not tagged for this layout by throwing a RuntimeException, which
        // includes views with a null tag.
        if (!"layout/layout_user_account_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutUserAccountInfoBinding(bindingComponent, view);
    }
}
