/*
 * Binds the lot-row layout to a ColorManager, whose join-auction color is applied to the time-left
 * label; the other views are exposed as public fields, except the root, for callers to fill in
 * directly. Construction resolves all fourteen slots with mapBindings and schedules a first pass.
 * setColorManager marks bit 1 of mDirtyFlags and requests a rebind, and executeBindings consumes
 * the flags under the object lock. The static inflate overloads either delegate to DataBindingUtil
 * with a parent or inflate detached and validate through bind, which accepts only a view tagged
 * with this layout's marker.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;

public class RowLotItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map straight to slots 2 through 13; with the root at 0 and the tagged time-left label at
     * 1, that gives the 14 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout content;
    public final RelativeLayout fakeRow;
    public final NetworkImageView imgThumbnail;
    public final ImageView imgWatchIndicator;
    public final TextView lblArtist;
    public final TextView lblBid;
    public final TextView lblEstimate;
    public final TextView lblLotNumber;
    public final TextView lblTimeLeft;
    public final TextView lblTitle;
    public final LinearLayout lotRow;
    private ColorManager mColorManager;
    /**
     * Bit 1 marks a new color manager and bit 2 a full invalidation; the initial -1 is replaced by
     * 2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    private final FrameLayout rootLayout;
    public final OverlayView overlayThumbnail;
    public final RelativeLayout titleContainer;

    static {
        sViewsWithIds.put(R.id.lotRow, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.title_container, 4);
        sViewsWithIds.put(R.id.imgWatchIndicator, 5);
        sViewsWithIds.put(R.id.lblTitle, 6);
        sViewsWithIds.put(R.id.imgThumbnail, 7);
        sViewsWithIds.put(R.id.overlayThumbnail, 8);
        sViewsWithIds.put(R.id.lblLotNumber, 9);
        sViewsWithIds.put(R.id.lblArtist, 10);
        sViewsWithIds.put(R.id.lblEstimate, 11);
        sViewsWithIds.put(R.id.lblBid, 12);
        sViewsWithIds.put(R.id.fakeRow, 13);
    }

    public RowLotItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The returned array is indexed by slot, so each cast below must match the view type the
        // layout places at that slot, or construction fails with ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.content = (RelativeLayout) bindings[3];
        this.fakeRow = (RelativeLayout) bindings[13];
        this.imgThumbnail = (NetworkImageView) bindings[7];
        this.imgWatchIndicator = (ImageView) bindings[5];
        this.lblArtist = (TextView) bindings[10];
        this.lblBid = (TextView) bindings[12];
        this.lblEstimate = (TextView) bindings[11];
        this.lblLotNumber = (TextView) bindings[9];
        this.lblTimeLeft = (TextView) bindings[1];
        // The time-left label was located by its binding tag, which is cleared here once the view
        // is held in a field.
        this.lblTimeLeft.setTag(null);
        this.lblTitle = (TextView) bindings[6];
        this.lotRow = (LinearLayout) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.overlayThumbnail = (OverlayView) bindings[8];
        this.titleContainer = (RelativeLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Assigning 2 rather than OR-ing still triggers the color pass, since executeBindings
        // checks both bits with mask 3.
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts only the colorManager id and returns false for any other id without touching state;
     * a value of another type for that id throws ClassCastException.
     */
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

    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }

    public ColorManager getColorManager() {
        return this.mColorManager;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step means that a setColorManager call arriving
            // after the snapshot sets bit 1 again and schedules another pass, so no change is
            // lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ColorManager colorManager = this.mColorManager;
        int myColorManagerJoinAuctionColor = 0;
        // Example: the flags are 2 from construction, setColorManager then gives 3, and 3 & 3 = 3
        // selects the color read; if the manager is null the label gets 0, which Android reads as
        // fully transparent.
        if ((dirtyFlags & 3) != 0 && colorManager != null) {
            myColorManagerJoinAuctionColor = colorManager.getJoinAuctionColor();
        }
        if ((dirtyFlags & 3) != 0) {
            this.lblTimeLeft.setTextColor(myColorManagerJoinAuctionColor);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public static RowLotItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RowLotItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowLotItemBinding) DataBindingUtil.inflate(inflater, R.layout.row_lot_item, root, attachToRoot, bindingComponent);
    }

    public static RowLotItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RowLotItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent and then validates the root's tag through bind
        // instead of using DataBindingUtil.
        return bind(inflater.inflate(R.layout.row_lot_item, null, false), bindingComponent);
    }

    public static RowLotItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RowLotItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout lacks this tag and is rejected with a
        // RuntimeException naming the tag it does carry.
        if ("layout/row_lot_item_0".equals(view.getTag())) {
            return new RowLotItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
