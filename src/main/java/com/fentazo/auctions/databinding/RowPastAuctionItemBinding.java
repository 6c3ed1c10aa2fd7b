/*
 * Binds the past-auction row layout to a ColorManager: the lot-count label takes the
 * upcoming-item-list color and the bid-count label takes its secondary color. The constructor
 * resolves slots with mapBindings, keeps the views as fields and schedules a first pass through
 * invalidateAll. setColorManager sets bit 1 of mDirtyFlags and requests a rebind. executeBindings
 * reads and clears the flags under the object lock before reading both colors from the manager.
 * The static inflate and bind methods create instances, and bind accepts only a view tagged with
 * this layout's marker.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.NetworkImageView;

public class RowPastAuctionItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View auctionBadge;
    public final RelativeLayout content;
    public final View divider;
    public final ImageView imgAuctionType;
    public final NetworkImageView imgThumbnail;
    public final TextView lblAuctionType;
    public final TextView lblBidCount;
    public final TextView lblDescription;
    public final TextView lblLotCount;
    public final TextView lblTitle;
    private ColorManager mColorManager;
    /**
     * Bit 1 records a changed color manager and bit 2 a full invalidation; the starting -1 is
     * overwritten with 2 in the constructor.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    static {
        // Slots 4 to 10 are id-only views. Slots 1 to 3 hold the views with expressions and slot 0
        // is the root, which gives the count of 11.
        sViewsWithIds.put(R.id.imgThumbnail, 4);
        sViewsWithIds.put(R.id.lblTitle, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.imgAuctionType, 7);
        sViewsWithIds.put(R.id.lblAuctionType, 8);
        sViewsWithIds.put(R.id.lblDescription, 9);
        sViewsWithIds.put(R.id.auctionBadge, 10);
    }

    public RowPastAuctionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The content container and the two count labels, at slots 1 to 3, are found through their
        // binding tags and have those tags cleared below once stored.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.auctionBadge = (View) bindings[10];
        this.content = (RelativeLayout) bindings[1];
        // Clearing the tag once the view is held in a field removes the binding marker from it.
        this.content.setTag(null);
        this.divider = (View) bindings[6];
        this.imgAuctionType = (ImageView) bindings[7];
        this.imgThumbnail = (NetworkImageView) bindings[4];
        this.lblAuctionType = (TextView) bindings[8];
        this.lblBidCount = (TextView) bindings[3];
        this.lblBidCount.setTag(null);
        this.lblDescription = (TextView) bindings[9];
        this.lblLotCount = (TextView) bindings[2];
        this.lblLotCount.setTag(null);
        this.lblTitle = (TextView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting 2 outright is enough, since executeBindings treats bit 1 and bit 2 alike
            // through mask 3.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only the colorManager id is handled; other ids return false with no change, and a
     * non-ColorManager value for that id throws ClassCastException.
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
            // The locked snapshot-and-clear lets a setColorManager call after this point set bit 1
            // again and trigger another pass instead of being dropped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int myColorManagerUpcomingItemListColor = 0;
        int myColorManagerUpcomingItemListSecondaryColor = 0;
        ColorManager colorManager = this.mColorManager;
        // Both colors are read together from the same manager; with a null manager both stay 0,
        // which Android treats as fully transparent text.
        if ((dirtyFlags & 3) != 0 && colorManager != null) {
            myColorManagerUpcomingItemListColor = colorManager.getUpcomingItemListColor();
            myColorManagerUpcomingItemListSecondaryColor = colorManager.getUpcomingItemListSecondaryColor();
        }
        if ((dirtyFlags & 3) != 0) {
            // Example: after setColorManager the flags are 3, so in the same pass the secondary
            // color goes to the bid count and the primary color to the lot count.
            this.lblBidCount.setTextColor(myColorManagerUpcomingItemListSecondaryColor);
            this.lblLotCount.setTextColor(myColorManagerUpcomingItemListColor);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public static RowPastAuctionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RowPastAuctionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowPastAuctionItemBinding) DataBindingUtil.inflate(inflater, R.layout.row_past_auction_item, root, attachToRoot, bindingComponent);
    }

    public static RowPastAuctionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RowPastAuctionItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then routes the root through bind so its
        // layout tag is checked.
        return bind(inflater.inflate(R.layout.row_past_auction_item, null, false), bindingComponent);
    }

    public static RowPastAuctionItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RowPastAuctionItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout does not carry this tag and is rejected with a
        // RuntimeException that reports the tag it has.
        if ("layout/row_past_auction_item_0".equals(view.getTag())) {
            return new RowPastAuctionItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
