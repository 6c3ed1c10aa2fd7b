/*
 * Binds the bidder registration form to a ColorManager. The Next button gets the manager's button
 * text color and a themed background, and the four text fields are tinted through
 * ColorBindingAdapter. Setters and invalidateAll mark bits in mDirtyFlags and request a rebind.
 * executeBindings then takes the bits under the lock, reads the color once and styles all five
 * views in one step. Every inflate and bind overload ends in the constructor, which maps eight
 * slots and forces the first pass.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentBidderRegistrationBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The title spinner and address view are found by id into slots 6 and 7. The remaining views
     * come from binding tags in slots 0 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.spinnerTitle, 6);
        sViewsWithIds.put(R.id.addressView, 7);
    }
    // views
    public final com.fentazo.auctions.ui.widget.AddressView addressView;
    public final android.widget.Button btnNext;
    private final android.widget.ScrollView boundView0;
    public final android.widget.Spinner spinnerTitle;
    public final android.widget.EditText txtCompanyName;
    public final android.widget.EditText txtFirstName;
    public final android.widget.EditText txtLastName;
    public final android.widget.EditText txtPhoneNumber;
    // variables
    private ColorManager mColorManager;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentBidderRegistrationBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable fields are tracked, so onFieldChange has nothing to dispatch.
        super(bindingComponent, root, 0);
        // Eight slots: 0 is the scroll view root, 1 to 4 the text fields, 5 the Next button, and 6
        // and 7 the id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.addressView = (com.fentazo.auctions.ui.widget.AddressView) bindings[7];
        this.btnNext = (android.widget.Button) bindings[5];
        this.btnNext.setTag(null);
        this.boundView0 = (android.widget.ScrollView) bindings[0];
        // Each tag-located view has its tag cleared after lookup. addressView and spinnerTitle,
        // found by id, keep theirs.
        this.boundView0.setTag(null);
        this.spinnerTitle = (android.widget.Spinner) bindings[6];
        this.txtCompanyName = (android.widget.EditText) bindings[4];
        this.txtCompanyName.setTag(null);
        this.txtFirstName = (android.widget.EditText) bindings[1];
        this.txtFirstName.setTag(null);
        this.txtLastName = (android.widget.EditText) bindings[2];
        this.txtLastName.setTag(null);
        this.txtPhoneNumber = (android.widget.EditText) bindings[3];
        this.txtPhoneNumber.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, so the first pass styles and tints the views even if no manager
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag word, including the initial 0x2, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
        case BR.colorManager :
            setColorManager((ColorManager) variable);
            break;
        default:
            // Ids not used by this layout return false and leave the flags alone.
            variableSet = false;
            break;
        }
        return variableSet;
    }

    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // OR preserves a pending invalidation: flags 0x2 become 0x3, and a single pass handles
            // both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        // Only schedules the work. The views change when executeBindings runs.
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock ensures a concurrent setter re-marks its
        // bit and earns another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerBtnTextColor = 0;
        ColorManager colorManager = mColorManager;

        // Mask 0x3 accepts either bit. After construction, 0x2 & 0x3 = 2; after a setter, 0x1 &
        // 0x3 = 1.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null manager the text color stays 0, fully transparent as an ARGB int.
                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnNext.setTextColor(colorManagerBtnTextColor);
            // The adapters get the manager as stored, null included, so what happens without one
            // is decided inside ColorBindingAdapter.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnNext, colorManager);
            // The tint calls cover only the four text fields. The spinner and address view are not
            // styled here.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtCompanyName, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtFirstName, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtLastName, colorManager);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setViewTint(this.txtPhoneNumber, colorManager);
        }
    }

    public static FragmentBidderRegistrationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentBidderRegistrationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentBidderRegistrationBinding)DataBindingUtil.<FragmentBidderRegistrationBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_bidder_registration, root, attachToRoot, bindingComponent);
    }
    public static FragmentBidderRegistrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentBidderRegistrationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind, so the root tag check still applies.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_bidder_registration, null, false), bindingComponent);
    }
    public static FragmentBidderRegistrationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentBidderRegistrationBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view not inflated from this layout fails here, with its actual tag in the exception
        // message.
        if (!"layout/fragment_bidder_registration_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBidderRegistrationBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
