/*
 * Binds the hybrid lot row. It maps the inflated views into typed fields and colours the time-left
 * label from an optional ColorManager. setColorManager and invalidateAll set bits in mDirtyFlags
 * and ask for a rebind. executeBindings then takes and clears those bits and reads the theme
 * colour only when one of them is set. The layout has no includes and no observed fields, so
 * everything else it shows is filled in by other code through the public view fields.
 */
package com.fentazo.auctions.databinding;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.automation.ColorManager;

public class RowHybridLotItemBinding extends android.databinding.ViewDataBinding {
    /**
     * Null because this layout has no included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private ColorManager mColorManager;
    /**
     * Bit 0x1 marks a new ColorManager and 0x2 a full invalidate. The constructor replaces the
     * initial all-ones value with 0x2.
     */
    private long mDirtyFlags = -1L;
    public final android.widget.RelativeLayout content;
    public final com.fentazo.auctions.ui.widget.NetworkImageView imgThumbnail;
    public final android.widget.ImageView imgWatchIndicator;
    public final android.widget.TextView lblArtist;
    public final android.widget.TextView lblBid;
    public final android.widget.TextView lblEstimate;
    public final android.widget.TextView lblTimeLeft;
    public final android.widget.TextView lblTitle;
    /**
     * Root LinearLayout of the row, at bindings index 0.
     */
    private final android.widget.LinearLayout mboundView0;
    public final com.fentazo.auctions.ui.widget.OverlayView overlayThumbnail;
    public final android.widget.RelativeLayout titleContainer;
    
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The rest of the 11 slots come from these ids; only 0, the root, and 1, lblTimeLeft, are
        // found by binding tag.
        sViewsWithIds.put(com.fentazo.auctions.R.id.content, 2);
        sViewsWithIds.put(com.fentazo.auctions.R.id.title_container, 3);
        sViewsWithIds.put(com.fentazo.auctions.R.id.imgWatchIndicator, 4);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblTitle, 5);
        sViewsWithIds.put(com.fentazo.auctions.R.id.imgThumbnail, 6);
        sViewsWithIds.put(com.fentazo.auctions.R.id.overlayThumbnail, 7);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblArtist, 8);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblEstimate, 9);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblBid, 10);
    }
    
    public RowHybridLotItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.content = ((android.widget.RelativeLayout) bindings[2]);
        this.imgThumbnail = ((com.fentazo.auctions.ui.widget.NetworkImageView) bindings[6]);
        this.imgWatchIndicator = ((android.widget.ImageView) bindings[4]);
        this.lblArtist = ((android.widget.TextView) bindings[8]);
        this.lblBid = ((android.widget.TextView) bindings[10]);
        this.lblEstimate = ((android.widget.TextView) bindings[9]);
        this.lblTimeLeft = ((android.widget.TextView) bindings[1]);
        // Clears the binding tag on the time-left label, the only view besides the root that has a
        // binding expression.
        this.lblTimeLeft.setTag(null);
        this.lblTitle = ((android.widget.TextView) bindings[5]);
        this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.overlayThumbnail = ((com.fentazo.auctions.ui.widget.OverlayView) bindings[7]);
        this.titleContainer = ((android.widget.RelativeLayout) bindings[3]);
        setRootTag(root);
        // Sets the full-invalidate bit so the first pass colours the label.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 alone passes the 0x3 test.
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
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the colorManager id is accepted; every other id returns false, and a wrong type
        // throws ClassCastException.
        boolean variableSet = true;
        switch(variableId) {
            case BR.colorManager :
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setColorManager(ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
            // 0x1 is one of the two bits tested by the 0x3 mask in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        // Schedules a pass, so several calls before it are handled by one executeBindings.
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
            // Reads and clears under the lock, so a setter that runs during the pass leaves bits
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerThemeColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0x3 is 0x1 | 0x2. After setColorManager the flags are 0x1, and 0x1 & 0x3 = 0x1, so the
        // theme colour is read; with flags 0 nothing runs.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null manager the colour stays 0, which is transparent as an ARGB int.
            if(colorManager != null) {
                colorManagerThemeColor = colorManager.getThemeColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.lblTimeLeft.setTextColor(colorManagerThemeColor);
        }
    }
    public static RowHybridLotItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowHybridLotItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate row_hybrid_lot_item into root and build the binding.
        return android.databinding.DataBindingUtil.<RowHybridLotItemBinding>inflate(inflater, com.fentazo.auctions.R.layout.row_hybrid_lot_item, root, attachToRoot, bindingComponent);
    }
    public static RowHybridLotItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowHybridLotItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then routes through bind, so the tag check applies.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.row_hybrid_lot_item, null, false), bindingComponent);
    }
    public static RowHybridLotItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowHybridLotItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root marker, a null tag included, by
        // throwing RuntimeException.
        if (!"layout/row_hybrid_lot_item_0".equals(view.getTag())) {
            throw new java.lang.RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowHybridLotItemBinding(bindingComponent, view);
    }
}
