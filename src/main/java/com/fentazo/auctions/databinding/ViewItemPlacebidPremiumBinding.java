/*
 * Binds the views of the premium place-bid layout and colours them from a ColorManager, in the
 * same way as the plain place-bid binding but with the submit button also themed. The constructor
 * fills the view fields from a 15-slot array and calls invalidateAll, which sets a dirty bit and
 * schedules a rebind. setColorManager stores the manager, adds its bit and schedules another
 * rebind. executeBindings takes and clears the bits under the object's lock and applies the
 * colours to five buttons and two text views. The inflate and bind factories create instances, and
 * bind checks the root tag first.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class ViewItemPlacebidPremiumBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Here only slots 8 to 14 are found by id; the submit button sits in tagged slot 5 rather than
     * being id-mapped, which is why it gets coloured.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_item_placebid_absentee_layout, 8);
        sViewsWithIds.put(R.id.view_item_placebid_absentee_textview, 9);
        sViewsWithIds.put(R.id.view_item_placebid_bid_layout, 10);
        sViewsWithIds.put(R.id.view_item_placebid_youbid_textview, 11);
        sViewsWithIds.put(R.id.view_item_placebid_header_view, 12);
        sViewsWithIds.put(R.id.view_item_placebid_group_layout, 13);
        sViewsWithIds.put(R.id.view_item_placebid_proxybutton, 14);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * View fields filled from slots 1 to 7 are recoloured during binding; the others are exposed
     * unchanged for callers.
     */
    public final android.widget.Button viewItemEditbidButton;
    public final android.widget.RelativeLayout viewItemPlacebidAbsenteeLayout;
    public final android.widget.TextView viewItemPlacebidAbsenteeTextview;
    public final android.widget.Button viewItemPlacebidAddtogroupButton;
    public final android.widget.RelativeLayout viewItemPlacebidBidLayout;
    public final android.widget.TextView viewItemPlacebidBidTextview;
    public final android.widget.Button viewItemPlacebidButton;
    public final android.widget.Button viewItemPlacebidEditButton;
    public final android.widget.RelativeLayout viewItemPlacebidGroupLayout;
    public final android.widget.TextView viewItemPlacebidGrouptypeTextview;
    public final android.view.View viewItemPlacebidHeaderView;
    public final android.widget.Button viewItemPlacebidProxybutton;
    public final android.widget.Button viewItemPlacebidSumbitButton;
    public final android.widget.TextView viewItemPlacebidYoubidTextview;
    // variables
    private ColorManager mColorManager;

    public ViewItemPlacebidPremiumBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array has 15 slots, indices 0 to 14, matching the highest index read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root is slot 0; its tag is cleared here and then set again through setRootTag.
        this.mboundView0.setTag(null);
        this.viewItemEditbidButton = (android.widget.Button) bindings[7];
        this.viewItemEditbidButton.setTag(null);
        this.viewItemPlacebidAbsenteeLayout = (android.widget.RelativeLayout) bindings[8];
        this.viewItemPlacebidAbsenteeTextview = (android.widget.TextView) bindings[9];
        this.viewItemPlacebidAddtogroupButton = (android.widget.Button) bindings[4];
        this.viewItemPlacebidAddtogroupButton.setTag(null);
        this.viewItemPlacebidBidLayout = (android.widget.RelativeLayout) bindings[10];
        this.viewItemPlacebidBidTextview = (android.widget.TextView) bindings[1];
        this.viewItemPlacebidBidTextview.setTag(null);
        this.viewItemPlacebidButton = (android.widget.Button) bindings[6];
        this.viewItemPlacebidButton.setTag(null);
        this.viewItemPlacebidEditButton = (android.widget.Button) bindings[2];
        this.viewItemPlacebidEditButton.setTag(null);
        this.viewItemPlacebidGroupLayout = (android.widget.RelativeLayout) bindings[13];
        this.viewItemPlacebidGrouptypeTextview = (android.widget.TextView) bindings[3];
        this.viewItemPlacebidGrouptypeTextview.setTag(null);
        this.viewItemPlacebidHeaderView = (android.view.View) bindings[12];
        this.viewItemPlacebidProxybutton = (android.widget.Button) bindings[14];
        this.viewItemPlacebidSumbitButton = (android.widget.Button) bindings[5];
        // Unlike the plain place-bid binding, the submit button's tag is cleared because it takes
        // part in binding.
        this.viewItemPlacebidSumbitButton.setTag(null);
        this.viewItemPlacebidYoubidTextview = (android.widget.TextView) bindings[11];
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Runs last so all fields are assigned before any rebind can read them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to the invalidate bit alone, replacing the all-ones start
                // value; it is enough because the binding test masks both bits with 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means a rebind is still owed, whether from invalidateAll (0x2) or
            // setColorManager (0x1).
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.colorManager is handled, and any other variable id returns false. Passing an
        // object that is not a ColorManager throws ClassCastException at the cast.
        switch(variableId) {
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Marks bit 0 inside the lock shared with executeBindings, so the bit cannot be
            // cleared without the change being seen.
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
        // No observable fields are registered, so there is nothing to react to and false is
        // returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed together; any bit set during the rest of this pass
            // survives for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Zero defaults are used when no manager is set, and colour 0 is fully transparent.
        int colorManagerThemeColor = 0;
        int colorManagerBtnTextColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Example: with flags 0x1 after setColorManager, 0x1 & 0x3 = 1, which is non-zero, so the
        // manager's theme colour and button text colour are read.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        // The apply step uses the same mask, so views are only touched when a bit was set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.viewItemEditbidButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemEditbidButton, colorManager);
            this.viewItemPlacebidAddtogroupButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidAddtogroupButton, colorManager);
            this.viewItemPlacebidBidTextview.setTextColor(colorManagerThemeColor);
            this.viewItemPlacebidButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidButton, colorManager);
            this.viewItemPlacebidEditButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidEditButton, colorManager);
            this.viewItemPlacebidGrouptypeTextview.setTextColor(colorManagerThemeColor);
            // The submit button gets the button text colour and a themed background like the other
            // buttons.
            this.viewItemPlacebidSumbitButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidSumbitButton, colorManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
    public static ViewItemPlacebidPremiumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewItemPlacebidPremiumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for this layout under the given parent, attaching it
        // when attachToRoot is true.
        return (ViewItemPlacebidPremiumBinding)DataBindingUtil.<ViewItemPlacebidPremiumBinding>inflate(inflater, com.fentazo.auctions.R.layout.view_item_placebid_premium, root, attachToRoot, bindingComponent);
    }
    public static ViewItemPlacebidPremiumBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewItemPlacebidPremiumBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, and hands the tree to bind for the tag check.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.view_item_placebid_premium, null, false), bindingComponent);
    }
    public static ViewItemPlacebidPremiumBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewItemPlacebidPremiumBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A root tag other than this layout's, such as one from the plain place-bid layout, throws
        // RuntimeException instead of building a binding.
        if (!"layout/view_item_placebid_premium_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewItemPlacebidPremiumBinding(bindingComponent, view);
    }
}
