/*
 * Binds the bid lot list item to a ColorManager, using it only to set the text color of
 * lblTimeLeft to the manager's theme color. Most views in the item are reached by id and exposed
 * as public fields for other code to fill. Only lblTimeLeft and the root carry binding tags. The
 * constructor maps the view tree and invalidates everything, and setColorManager marks its bit and
 * requests a rebind. executeBindings then reads and clears the bits and applies the color. The
 * static inflate and bind methods create instances and check that the view belongs to this layout.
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

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class LayoutBidLotListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These ten views have no binding expression and are located by id, filling slots 2
        // through 11 of the bindings array in the order listed.
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.title_container, 3);
        sViewsWithIds.put(R.id.imgWatchIndicator, 4);
        sViewsWithIds.put(R.id.lblTitle, 5);
        sViewsWithIds.put(R.id.imgThumbnail, 6);
        sViewsWithIds.put(R.id.overlayThumbnail, 7);
        sViewsWithIds.put(R.id.lblLotNumber, 8);
        sViewsWithIds.put(R.id.lblArtist, 9);
        sViewsWithIds.put(R.id.lblEstimate, 10);
        sViewsWithIds.put(R.id.lblBid, 11);
    }
    // views
    public final android.widget.RelativeLayout content;
    public final com.fentazo.auctions.ui.widget.NetworkImageView imgThumbnail;
    public final android.widget.ImageView imgWatchIndicator;
    public final android.widget.TextView lblArtist;
    public final android.widget.TextView lblBid;
    public final android.widget.TextView lblEstimate;
    public final android.widget.TextView lblLotNumber;
    public final android.widget.TextView lblTimeLeft;
    public final android.widget.TextView lblTitle;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    public final com.fentazo.auctions.ui.widget.OverlayView overlayThumbnail;
    public final android.widget.RelativeLayout titleContainer;
    // variables
    private ColorManager mColorManager;
    /**
     * Bit 0x1 tracks colorManager and bit 0x2 a full invalidate; -1L marks all bits dirty until
     * the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public LayoutBidLotListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 12-slot array holds the root at 0, the tagged lblTimeLeft at 1 and the id-found
        // views at 2 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.content = (android.widget.RelativeLayout) bindings[2];
        this.imgThumbnail = (com.fentazo.auctions.ui.widget.NetworkImageView) bindings[6];
        this.imgWatchIndicator = (android.widget.ImageView) bindings[4];
        this.lblArtist = (android.widget.TextView) bindings[9];
        this.lblBid = (android.widget.TextView) bindings[11];
        this.lblEstimate = (android.widget.TextView) bindings[10];
        this.lblLotNumber = (android.widget.TextView) bindings[8];
        this.lblTimeLeft = (android.widget.TextView) bindings[1];
        // Only lblTimeLeft and the root have their binding tags cleared, since they are the only
        // views found by tag.
        this.lblTimeLeft.setTag(null);
        this.lblTitle = (android.widget.TextView) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.overlayThumbnail = (com.fentazo.auctions.ui.widget.OverlayView) bindings[7];
        this.titleContainer = (android.widget.RelativeLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; 0x2 alone still satisfies the 0x3 mask
                // checked in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any dirty bit is set, including right after construction when the
            // flags are 0x2.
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
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default :
                // Any id but BR.colorManager is rejected with false, so the caller learns this
                // layout has no such variable.
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
            // Marks bit 0x1 under the lock; the field itself was written just before, outside it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        // Schedules executeBindings rather than applying the color immediately.
        super.requestRebind();
    }
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (the super constructor got zero), so no field
        // change can trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setter that runs during
            // this pass marks a bit for a later pass rather than being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorManager colorManager = mColorManager;
        if ((dirtyFlags & 0x3L) != 0) {
            // Defaults to 0 so a null colorManager still yields a color; 0 as an ARGB int is fully
            // transparent, which is what lblTimeLeft gets until a manager is set.
            int viewJavaLangIntegerColorManagerGetThemeColor = 0;

            if (colorManager != null) {
                viewJavaLangIntegerColorManagerGetThemeColor = colorManager.getThemeColor();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Example: after construction the flags are 0x2, 0x2 & 0x3 is nonzero, and with
                // mColorManager still null the text color is set to 0.
                this.lblTimeLeft.setTextColor(viewJavaLangIntegerColorManagerGetThemeColor);
            }
        }
    }
    @NonNull
    public static LayoutBidLotListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutBidLotListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Hands the layout id to DataBindingUtil, which inflates into root and attaches the result
        // when attachToRoot is true.
        return (LayoutBidLotListItemBinding)DataBindingUtil.<LayoutBidLotListItemBinding>inflate(inflater, R.layout.layout_bid_lot_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutBidLotListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutBidLotListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes the result through bind so the tag check applies.
        return bind(inflater.inflate(R.layout.layout_bid_lot_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutBidLotListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutBidLotListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the root tag is not this layout's tag string, for example a view from
        // another layout or a view with no tag.
        if (!"layout/layout_bid_lot_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutBidLotListItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
