/*
 * Binds fragment_user_auction_bids to one color manager, whose theme color sets the background of
 * the auction info container and the text color of the sale-total label. The other view fields are
 * mapped for callers to use, and executeBindings sets no value on any of them. The included
 * view_max_spendable binding gets no variable from here, but this binding invalidates it, checks
 * it for pending work and runs its pass. setColorManager sets bit 0x1, invalidateAll sets 0x2, and
 * executeBindings acts when either is set.
 */
package com.fentazo.auctions.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;

public class FragmentUserAuctionBidsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include is attached to slot 0, the root, and its binding takes slot 3. Slots 4 to 10
        // come from the ids listed below.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"view_max_spendable"},
            new int[] {3},
            new int[] {com.fentazo.auctions.R.layout.view_max_spendable});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fentazo.auctions.R.id.auction_bids_auction_title, 4);
        sViewsWithIds.put(com.fentazo.auctions.R.id.auction_bids_auction_time, 5);
        sViewsWithIds.put(com.fentazo.auctions.R.id.bid_list_progress, 6);
        sViewsWithIds.put(com.fentazo.auctions.R.id.recyclerView, 7);
        sViewsWithIds.put(com.fentazo.auctions.R.id.fastscroll, 8);
        sViewsWithIds.put(com.fentazo.auctions.R.id.bid_list_empty_msg, 9);
        sViewsWithIds.put(com.fentazo.auctions.R.id.viewAuctionDeclined, 10);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout auctionBidsAuctionInfoContainer;
    @NonNull
    public final android.widget.TextView auctionBidsAuctionTime;
    @NonNull
    public final android.widget.TextView auctionBidsAuctionTitle;
    @Nullable
    public final com.fentazo.auctions.ui.widget.EmptyViewLayout bidListEmptyMsg;
    @NonNull
    public final android.widget.LinearLayout bidListProgress;
    @NonNull
    public final com.fentazo.auctions.ui.widget.fastscroller.VerticalFastScroller fastscroll;
    @NonNull
    public final android.widget.TextView lblSaleTotal;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Binding of the included view_max_spendable from slot 3. This binding refreshes it but never
     * sets one of its variables.
     */
    @Nullable
    private final com.fentazo.auctions.databinding.ViewMaxSpendableBinding mboundView3;
    @NonNull
    public final android.view.View viewAuctionDeclined;
    // variables
    @Nullable
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public FragmentUserAuctionBidsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills the slots from the static block. Reads stay within 0 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // Slots 1 and 2, the info container and the sale-total label, are the two views
        // executeBindings writes to. Like the root, they are reached through binding tags, which
        // are cleared once mapped.
        this.auctionBidsAuctionInfoContainer = (android.widget.RelativeLayout) bindings[1];
        this.auctionBidsAuctionInfoContainer.setTag(null);
        // Title, time, progress bar, list and scroller come from the id map, and their tags are
        // left as they are.
        this.auctionBidsAuctionTime = (android.widget.TextView) bindings[5];
        this.auctionBidsAuctionTitle = (android.widget.TextView) bindings[4];
        this.bidListEmptyMsg = (com.fentazo.auctions.ui.widget.EmptyViewLayout) bindings[9];
        this.bidListProgress = (android.widget.LinearLayout) bindings[6];
        this.fastscroll = (com.fentazo.auctions.ui.widget.fastscroller.VerticalFastScroller) bindings[8];
        this.lblSaleTotal = (android.widget.TextView) bindings[2];
        this.lblSaleTotal.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.fentazo.auctions.databinding.ViewMaxSpendableBinding) bindings[3];
        setContainedBinding(this.mboundView3);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[7];
        // Slot 10 is the declined-auction marker, found by id.
        this.viewAuctionDeclined = (android.view.View) bindings[10];
        this.viewAuctionDeclined.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting flags with 0x2, which the 0x3 mask accepts, so the
        // first pass paints both views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With only one variable, bit 0x1 is taken and invalidation uses 0x2.
                mDirtyFlags = 0x2L;
        }
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work while either this binding's flags or the include's own pending
        // state says so.
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // colorManager is the only variable; any other id returns false and changes nothing.
        if (BR.colorManager == variableId) {
            setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // This bit alone passes the 0x3 mask, so a new manager repaints both themed views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched; only setColorManager or invalidateAll can start a new
        // pass.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and zeroes the flags together under the lock, so a setter call made during the
            // pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Stays 0 when the manager is null, so the label gets text color 0, which has zero alpha
        // and is not visible, and the background is built from color 0 too.
        int colorManagerThemeColor = 0;

        // Example: after setColorManager, dirtyFlags is 0x1 and 0x1 & 0x3 is nonzero, so
        // getThemeColor is read. With no bit set, both views keep what they last showed.
        if ((dirtyFlags & 0x3L) != 0) {
            if (colorManager != null) {
                colorManagerThemeColor = colorManager.getThemeColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Uses the same mask as the block above, so whenever this runs, colorManagerThemeColor
            // has just been read from the current manager.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.auctionBidsAuctionInfoContainer, android.databinding.adapters.Converters.convertColorToDrawable(colorManagerThemeColor));
            this.lblSaleTotal.setTextColor(colorManagerThemeColor);
        }
        // The include runs its pass even though nothing here changed its variables, picking up any
        // work of its own that is still pending.
        executeBindingsOn(mboundView3);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static FragmentUserAuctionBidsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserAuctionBidsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentUserAuctionBidsBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_user_auction_bids, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentUserAuctionBidsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserAuctionBidsBinding inflate(@NonNull LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then calls bind, so the root tag check
        // below applies here too.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_user_auction_bids, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentUserAuctionBidsBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserAuctionBidsBinding bind(@NonNull View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, or none, throws
        // RuntimeException.
        if (!"layout/fragment_user_auction_bids_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserAuctionBidsBinding(bindingComponent, view);
    }
}
