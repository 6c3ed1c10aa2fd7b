/*
 * Ties the group-selection bid screen's views to fields and colors its bid and current-bid labels
 * with the ColorManager's theme color. Construction maps fifteen slots, four found by binding tag
 * and eleven by id, then marks the binding dirty. setColorManager stores the manager, sets a dirty
 * bit and asks for a rebind. executeBindings takes and clears the bits under the lock and sets the
 * text color of the two labels. The dirty bits, read and written while synchronized on the
 * binding, are the state shared between the setter and executeBindings.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentGroupselectBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven views with ids but no binding expressions, assigned slots 4 to 14 after the
        // tagged slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgLotThumbnail, 4);
        sViewsWithIds.put(R.id.layoutTitle, 5);
        sViewsWithIds.put(R.id.lblLotNumber, 6);
        sViewsWithIds.put(R.id.lblLotTitle, 7);
        sViewsWithIds.put(R.id.lblArtist, 8);
        sViewsWithIds.put(R.id.lblEstimate, 9);
        sViewsWithIds.put(R.id.viewUnderline, 10);
        sViewsWithIds.put(R.id.bidLayout, 11);
        sViewsWithIds.put(R.id.lblBidDesc, 12);
        sViewsWithIds.put(R.id.view_placebid_groupselection_layout, 13);
        sViewsWithIds.put(R.id.view_placebid_chosengroup_button, 14);
    }
    // views
    public final android.widget.LinearLayout bidLayout;
    public final android.widget.ImageView imgLotThumbnail;
    public final android.widget.LinearLayout layoutTitle;
    public final android.widget.TextView lblArtist;
    public final android.widget.TextView lblBid;
    public final android.widget.TextView lblBidDesc;
    public final android.widget.TextView lblCurrentBid;
    public final android.widget.TextView lblEstimate;
    public final android.widget.TextView lblLotNumber;
    public final android.widget.TextView lblLotTitle;
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView2;
    public final android.widget.Button viewPlacebidChosengroupButton;
    public final android.widget.RelativeLayout viewPlacebidGroupselectionLayout;
    public final android.view.View viewUnderline;
    // variables
    private ColorManager mColorManager;

    public FragmentGroupselectBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 15-slot array must hold views of the cast types below. A mismatch with the layout
        // ends construction with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.bidLayout = (android.widget.LinearLayout) bindings[11];
        this.imgLotThumbnail = (android.widget.ImageView) bindings[4];
        this.layoutTitle = (android.widget.LinearLayout) bindings[5];
        this.lblArtist = (android.widget.TextView) bindings[8];
        this.lblBid = (android.widget.TextView) bindings[3];
        // Only the tagged views in slots 0 to 3 have their tags cleared; the id-mapped ones keep
        // theirs.
        this.lblBid.setTag(null);
        this.lblBidDesc = (android.widget.TextView) bindings[12];
        this.lblCurrentBid = (android.widget.TextView) bindings[1];
        this.lblCurrentBid.setTag(null);
        this.lblEstimate = (android.widget.TextView) bindings[9];
        this.lblLotNumber = (android.widget.TextView) bindings[6];
        this.lblLotTitle = (android.widget.TextView) bindings[7];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.viewPlacebidChosengroupButton = (android.widget.Button) bindings[14];
        this.viewPlacebidGroupselectionLayout = (android.widget.RelativeLayout) bindings[13];
        this.viewUnderline = (android.view.View) bindings[10];
        // Stores this binding on the root for DataBindingUtil.getBinding, then invalidateAll marks
        // everything dirty so the first pass colors the labels.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything and bit 0x1 means the manager changed. Both fall
                // inside the 0x3 mask used by executeBindings.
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
     * Returns false for ids other than colorManager, which tells the caller this layout has no
     * such variable.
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

    public void setColorManager(ColorManager colorManager) {
        // The field is set before the dirty bit, so the pass the bit triggers reads this manager.
        // A null manager is allowed and gives the labels color 0.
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
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside the lock means a setColorManager call made
            // during the label updates sets a new bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        ColorManager colorManager = mColorManager;
        // val colorManager.ThemeColor
        int colorManagerThemeColor = 0;

        // After construction the flags are 0x2, and 0x2 & 0x3 = 2, so the theme color is read and
        // both labels get it. With no bits set, the labels are left untouched.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.ThemeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Both labels share the one theme color read above.
                this.lblBid.setTextColor(colorManagerThemeColor);
                this.lblCurrentBid.setTextColor(colorManagerThemeColor);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentGroupselectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGroupselectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentGroupselectBinding)DataBindingUtil.<FragmentGroupselectBinding>inflate(inflater, R.layout.fragment_groupselect, root, attachToRoot, bindingComponent);
    }
    public static FragmentGroupselectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGroupselectBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_groupselect, null, false), bindingComponent);
    }
    public static FragmentGroupselectBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGroupselectBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a root without this layout's tag with a RuntimeException that shows the tag
        // found.
        if (!"layout/fragment_groupselect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGroupselectBinding(bindingComponent, view);
    }
}
