/*
 * Connects the place-bid screen's inflated views to typed fields, and keeps the text colors of two
 * buttons and the current-bid label in step with a ColorManager. The constructor collects the view
 * tree into an array of 23 slots and casts each slot to its field. It then invalidates everything
 * so the first binding pass runs. setColorManager stores the manager, marks it dirty and asks for
 * a rebind. executeBindings takes and clears the dirty bits under the lock, then applies the
 * colors. The static inflate and bind methods all end in bind, which checks the root's tag before
 * building the binding.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.BrandedProgressBar;

public class FragmentPlacebidV2Binding extends ViewDataBinding {
    /**
     * This layout includes no other layouts, so there is no include table to pass to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the resource id of each view that has an id but no bound expression to its slot in the
     * bindings array. Slots 0 to 3 are absent because mapBindings finds those views by their
     * binding tags, which the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout bidLayout;
    public final Button btnDeleteBid;
    public final Button btnPlaceBid;
    public final Button btnSelectGroup;
    public final ImageView imgLotThumbnail;
    public final RelativeLayout layoutButtons;
    public final RelativeLayout layoutGroupBidding;
    public final LinearLayout layoutTitle;
    public final TextView lblArtist;
    public final TextView lblBid;
    public final TextView lblBidDesc;
    public final TextView lblCurrentBid;
    public final TextView lblDisclaimer;
    public final TextView lblEstimate;
    public final TextView lblGroup;
    public final TextView lblLotNumber;
    public final TextView lblLotTitle;
    public final BrandedProgressBar listProgressBar;
    public final ListView listViewPrices;
    public final BrandedProgressBar progressBar;
    private final RelativeLayout rootLayout;
    public final View viewButtonsUnderline;
    public final View viewUnderline;
    /**
     * Bit 1 means colorManager changed and bit 2 means everything is invalid. Starting at -1 sets
     * every bit, so the binding counts as pending until the first pass clears it.
     */
    private long mDirtyFlags = -1;
    private ColorManager mColorManager;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgLotThumbnail, 4);
        sViewsWithIds.put(R.id.layoutTitle, 5);
        sViewsWithIds.put(R.id.lblLotNumber, 6);
        sViewsWithIds.put(R.id.lblArtist, 7);
        sViewsWithIds.put(R.id.lblLotTitle, 8);
        sViewsWithIds.put(R.id.lblEstimate, 9);
        sViewsWithIds.put(R.id.lblDisclaimer, 10);
        sViewsWithIds.put(R.id.viewUnderline, 11);
        sViewsWithIds.put(R.id.bidLayout, 12);
        sViewsWithIds.put(R.id.lblBid, 13);
        sViewsWithIds.put(R.id.lblBidDesc, 14);
        sViewsWithIds.put(R.id.layoutGroupBidding, 15);
        sViewsWithIds.put(R.id.lblGroup, 16);
        sViewsWithIds.put(R.id.listViewPrices, 17);
        sViewsWithIds.put(R.id.listProgressBar, 18);
        sViewsWithIds.put(R.id.layoutButtons, 19);
        sViewsWithIds.put(R.id.viewButtonsUnderline, 20);
        sViewsWithIds.put(R.id.btnDeleteBid, 21);
        sViewsWithIds.put(R.id.progressBar, 22);
    }

    public FragmentPlacebidV2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 23 is the slot count, covering indices 0 to 22 as used below.
        Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.bidLayout = (LinearLayout) bindings[12];
        this.btnDeleteBid = (Button) bindings[21];
        this.btnPlaceBid = (Button) bindings[3];
        // Clears the lookup tag that mapBindings used to find this bound view, leaving the tag
        // free for other use.
        this.btnPlaceBid.setTag(null);
        this.btnSelectGroup = (Button) bindings[2];
        this.btnSelectGroup.setTag(null);
        this.imgLotThumbnail = (ImageView) bindings[4];
        this.layoutButtons = (RelativeLayout) bindings[19];
        this.layoutGroupBidding = (RelativeLayout) bindings[15];
        this.layoutTitle = (LinearLayout) bindings[5];
        this.lblArtist = (TextView) bindings[7];
        this.lblBid = (TextView) bindings[13];
        this.lblBidDesc = (TextView) bindings[14];
        this.lblCurrentBid = (TextView) bindings[1];
        this.lblCurrentBid.setTag(null);
        this.lblDisclaimer = (TextView) bindings[10];
        this.lblEstimate = (TextView) bindings[9];
        this.lblGroup = (TextView) bindings[16];
        this.lblLotNumber = (TextView) bindings[6];
        this.lblLotTitle = (TextView) bindings[8];
        this.listProgressBar = (BrandedProgressBar) bindings[18];
        this.listViewPrices = (ListView) bindings[17];
        // Slot 0 is always the layout's root view.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (BrandedProgressBar) bindings[22];
        this.viewButtonsUnderline = (View) bindings[20];
        this.viewUnderline = (View) bindings[11];
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Sets bit 2, so the first pass applies colors even if no ColorManager has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, because bit 2 alone passes the mask 3 in
            // executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the -1 start value, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids this layout does not declare, so the caller can tell the variable
        // was not taken.
        boolean variableSet = true;
        switch(variableId) {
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
     * The field is written outside the lock and only the dirty bit is set inside it. The rebind
     * request then makes executeBindings read the new manager on the next pass.
     */
    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This layout observes no fields, so a field change never marks it dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setter that runs during the
        // pass sets a fresh bit and triggers another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerGetBtnThemeColor = 0;
        int colorManagerGetThemeColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // Mask 3 covers bit 1 (manager set) and bit 2 (full invalidate). For example, flags 1
        // after setColorManager gives 1 & 3 = 1, so the colors are read.
        if ((dirtyFlags & 3) != 0) {

                // With a null manager both colors stay 0, which as an Android ARGB int is fully
                // transparent black.
                if (colorManager != null) {
                    // read colorManager.getBtnThemeColor()
                    colorManagerGetBtnThemeColor = colorManager.getBtnThemeColor();
                    // read colorManager.getThemeColor()
                    colorManagerGetThemeColor = colorManager.getThemeColor();
                }
        }
        // Both buttons get the button theme color, and the current-bid label gets the general
        // theme color.
        if ((dirtyFlags & 3) != 0) {
            this.btnPlaceBid.setTextColor(colorManagerGetBtnThemeColor);
            this.btnSelectGroup.setTextColor(colorManagerGetBtnThemeColor);
            this.lblCurrentBid.setTextColor(colorManagerGetThemeColor);
        }
    }

    public static FragmentPlacebidV2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPlacebidV2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentPlacebidV2Binding)DataBindingUtil.inflate(inflater, R.layout.fragment_placebid_v2, root, attachToRoot, bindingComponent);
    }
    public static FragmentPlacebidV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPlacebidV2Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind to check the root's
        // tag.
        return bind(inflater.inflate(R.layout.fragment_placebid_v2, null, false), bindingComponent);
    }
    public static FragmentPlacebidV2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPlacebidV2Binding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this exact layout tag is accepted. Any other view, including one
        // with a null tag, ends in a RuntimeException that shows the tag it found.
        if (!"layout/fragment_placebid_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPlacebidV2Binding(bindingComponent, view);
    }
}
