/*
 * Binds the place-bid panel of the view_item_placebid layout and colours it from a ColorManager.
 * The constructor maps the inflated tree into fields, then invalidateAll sets a dirty bit and
 * schedules a rebind. setColorManager stores the manager, sets its own bit and schedules another
 * rebind. executeBindings later reads and clears the bits under the object's lock, then pushes the
 * theme and button text colours onto four buttons and two text views. The static inflate and bind
 * factories are the entry points, and bind rejects any root whose tag is not this layout's.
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

public class ViewItemPlacebidBinding extends ViewDataBinding {
    /**
     * No included layouts, so null is handed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 7 to 14 of the bindings array; slots 0 to 6 are the views whose tags
     * the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_item_placebid_absentee_layout, 7);
        sViewsWithIds.put(R.id.view_item_placebid_absentee_textview, 8);
        sViewsWithIds.put(R.id.view_item_placebid_bid_layout, 9);
        sViewsWithIds.put(R.id.view_item_placebid_youbid_textview, 10);
        sViewsWithIds.put(R.id.view_item_placebid_header_view, 11);
        sViewsWithIds.put(R.id.view_item_placebid_group_layout, 12);
        sViewsWithIds.put(R.id.view_item_placebid_sumbit_button, 13);
        sViewsWithIds.put(R.id.view_item_placebid_proxybutton, 14);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Only the fields read from slots 1 to 6 receive colours in executeBindings; the id-mapped
     * ones, such as the submit and proxy buttons, are left for callers to style or wire up.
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

    public ViewItemPlacebidBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 15 is the size of the bindings array, one slot for each of indices 0 to 14 used below.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Slot 0 is the root layout; its tag is cleared here and then replaced through setRootTag
        // at the end.
        this.mboundView0.setTag(null);
        this.viewItemEditbidButton = (android.widget.Button) bindings[6];
        this.viewItemEditbidButton.setTag(null);
        this.viewItemPlacebidAbsenteeLayout = (android.widget.RelativeLayout) bindings[7];
        this.viewItemPlacebidAbsenteeTextview = (android.widget.TextView) bindings[8];
        this.viewItemPlacebidAddtogroupButton = (android.widget.Button) bindings[4];
        this.viewItemPlacebidAddtogroupButton.setTag(null);
        this.viewItemPlacebidBidLayout = (android.widget.RelativeLayout) bindings[9];
        this.viewItemPlacebidBidTextview = (android.widget.TextView) bindings[1];
        this.viewItemPlacebidBidTextview.setTag(null);
        this.viewItemPlacebidButton = (android.widget.Button) bindings[5];
        this.viewItemPlacebidButton.setTag(null);
        this.viewItemPlacebidEditButton = (android.widget.Button) bindings[2];
        this.viewItemPlacebidEditButton.setTag(null);
        this.viewItemPlacebidGroupLayout = (android.widget.RelativeLayout) bindings[12];
        this.viewItemPlacebidGrouptypeTextview = (android.widget.TextView) bindings[3];
        this.viewItemPlacebidGrouptypeTextview.setTag(null);
        this.viewItemPlacebidHeaderView = (android.view.View) bindings[11];
        this.viewItemPlacebidProxybutton = (android.widget.Button) bindings[14];
        this.viewItemPlacebidSumbitButton = (android.widget.Button) bindings[13];
        this.viewItemPlacebidYoubidTextview = (android.widget.TextView) bindings[10];
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Sets the invalidate bit so the first pass applies colours even before any ColorManager
        // has been supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; bit 0x2 alone is enough because executeBindings
                // tests both bits together with the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Either bit, 0x1 or 0x2, means a binding pass is still owed.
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
                variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // Sets bit 0 under the same lock that executeBindings uses to read and clear the
            // flags, so a change racing with a pass is not lost.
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
            // Snapshot and clear in one locked step. A setter that runs while the views are being
            // updated sets a fresh bit and schedules another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults of 0 stay when colorManager is null; colour int 0 is fully transparent,
        // so the affected text is drawn invisible.
        int colorManagerThemeColor = 0;
        int colorManagerBtnTextColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Example: after construction the flags are 0x2, and setColorManager makes them 0x3; 0x3 &
        // 0x3 = 3, which is not 0, so both colours are read once here.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        // Reading values and applying them happen in separate blocks under the same mask, so
        // nothing is touched when no bit was set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.viewItemEditbidButton.setTextColor(colorManagerBtnTextColor);
            // The manager itself, possibly null, is handed to ColorBindingAdapter, which chooses
            // the background.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemEditbidButton, colorManager);
            this.viewItemPlacebidAddtogroupButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidAddtogroupButton, colorManager);
            // Text views take the theme colour, while buttons take the button text colour.
            this.viewItemPlacebidBidTextview.setTextColor(colorManagerThemeColor);
            this.viewItemPlacebidButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidButton, colorManager);
            this.viewItemPlacebidEditButton.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.viewItemPlacebidEditButton, colorManager);
            this.viewItemPlacebidGrouptypeTextview.setTextColor(colorManagerThemeColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
    public static ViewItemPlacebidBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewItemPlacebidBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the given parent and returns its binding; the
        // cast relies on that layout resolving to this class.
        return (ViewItemPlacebidBinding)DataBindingUtil.<ViewItemPlacebidBinding>inflate(inflater, com.fentazo.auctions.R.layout.view_item_placebid, root, attachToRoot, bindingComponent);
    }
    public static ViewItemPlacebidBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewItemPlacebidBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching it, then runs the tag check in bind.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.view_item_placebid, null, false), bindingComponent);
    }
    public static ViewItemPlacebidBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewItemPlacebidBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root tag names the layout, so a view inflated from any other layout fails here with
        // RuntimeException.
        if (!"layout/view_item_placebid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewItemPlacebidBinding(bindingComponent, view);
    }
}
