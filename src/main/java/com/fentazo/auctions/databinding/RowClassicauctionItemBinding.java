/*
 * Binds the classic auction row layout. It maps the inflated views into typed fields, holds a
 * ColorManager and a ConfigurationManager, and colours three count and time labels and the
 * included live-now badge. Setters and the badge record pending work as bits in mDirtyFlags and
 * ask for a rebind. executeBindings later takes and clears those bits, reads the ColorManager only
 * when its bit or the full-invalidate bit is set, and then always runs the badge's bindings.
 * Instances come from the static inflate and bind methods, which require the root view to carry
 * this layout's tag.
 */
package com.fentazo.auctions.databinding;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;

public class RowClassicauctionItemBinding extends android.databinding.ViewDataBinding {
    /**
     * Tells mapBindings that bindings index 1 holds an include, so that slot 5 is filled with a
     * ViewLiveNowBinding rather than a plain view.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array built by mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    private ColorManager mColorManager;
    private ConfigurationManager mConfigurationManager;
    /**
     * Bit 0x1 marks a liveNowBadge change, 0x4 a new ColorManager and 0x8 a full invalidate. It
     * starts with every bit set, but the constructor's invalidateAll replaces that with 0x8.
     */
    private long mDirtyFlags = -1L;
    public final android.widget.RelativeLayout content;
    public final android.view.View divider;
    public final android.widget.ImageView imgAuctionType;
    public final com.fentazo.auctions.ui.widget.NetworkImageView imgThumbnail;
    public final android.widget.LinearLayout layoutEventDate;
    public final android.widget.TextView lblAuctionType;
    public final android.widget.TextView lblBidCount;
    public final android.widget.TextView lblDescription;
    public final android.widget.TextView lblEventDate;
    public final android.widget.TextView lblEventDateEnd;
    public final android.widget.TextView lblLiveAuctionDate;
    public final android.widget.TextView lblLocation;
    public final android.widget.TextView lblLotCount;
    public final android.widget.TextView lblPreBiddingDate;
    public final android.widget.TextView lblTimeLeft;
    public final android.widget.TextView lblTitle;
    /**
     * Child binding for the included live-now layout, at bindings index 5; it receives the
     * ColorManager in executeBindings.
     */
    public final com.fentazo.auctions.databinding.ViewLiveNowBinding liveNowBadge;
    /**
     * Root LinearLayout of the row, at bindings index 0.
     */
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.LinearLayout prebiddingDateContainer;
    public final android.view.View timedAuctionBadge;
    
    static {
        // This has 20 slots, as many as mapBindings is given. Only slot 1 declares an include.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(20);
        // Index 1 is the content layout, whose view_live_now include becomes bindings index 5.
        sIncludes.setIncludes(1, 
            new String[] {"view_live_now"},
            new int[] {5},
            new int[] {com.fentazo.auctions.R.layout.view_live_now});
        sViewsWithIds = new android.util.SparseIntArray();
        // These views have ids but no binding expressions, so they are looked up by id at indices
        // 6 to 19. The constructor casts each of these indices to a fixed view type.
        sViewsWithIds.put(com.fentazo.auctions.R.id.imgThumbnail, 6);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblTitle, 7);
        sViewsWithIds.put(com.fentazo.auctions.R.id.prebiddingDateContainer, 8);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblPreBiddingDate, 9);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblLiveAuctionDate, 10);
        sViewsWithIds.put(com.fentazo.auctions.R.id.divider, 11);
        sViewsWithIds.put(com.fentazo.auctions.R.id.imgAuctionType, 12);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblAuctionType, 13);
        sViewsWithIds.put(com.fentazo.auctions.R.id.layoutEventDate, 14);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblEventDate, 15);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblEventDateEnd, 16);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblLocation, 17);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblDescription, 18);
        sViewsWithIds.put(com.fentazo.auctions.R.id.timed_auction_badge, 19);
    }
    
    public RowClassicauctionItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 reserves one observed local field, id 0, which onFieldChange routes to the badge.
        super(bindingComponent, root, 1);
        // Slot 0 is the root, 1 to 4 are views with binding expressions found by their tags, and 5
        // is the included badge binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.content = ((android.widget.RelativeLayout) bindings[1]);
        // Views found by binding tag have that tag cleared once they are stored; this holds for
        // content, the three labels and the root.
        this.content.setTag(null);
        this.divider = ((android.view.View) bindings[11]);
        this.imgAuctionType = ((android.widget.ImageView) bindings[12]);
        this.imgThumbnail = ((com.fentazo.auctions.ui.widget.NetworkImageView) bindings[6]);
        this.layoutEventDate = ((android.widget.LinearLayout) bindings[14]);
        this.lblAuctionType = ((android.widget.TextView) bindings[13]);
        this.lblBidCount = ((android.widget.TextView) bindings[3]);
        this.lblBidCount.setTag(null);
        this.lblDescription = ((android.widget.TextView) bindings[18]);
        this.lblEventDate = ((android.widget.TextView) bindings[15]);
        this.lblEventDateEnd = ((android.widget.TextView) bindings[16]);
        this.lblLiveAuctionDate = ((android.widget.TextView) bindings[10]);
        this.lblLocation = ((android.widget.TextView) bindings[17]);
        this.lblLotCount = ((android.widget.TextView) bindings[2]);
        this.lblLotCount.setTag(null);
        this.lblPreBiddingDate = ((android.widget.TextView) bindings[9]);
        this.lblTimeLeft = ((android.widget.TextView) bindings[4]);
        this.lblTimeLeft.setTag(null);
        this.lblTitle = ((android.widget.TextView) bindings[7]);
        this.liveNowBadge = ((com.fentazo.auctions.databinding.ViewLiveNowBinding) bindings[5]);
        // Links the badge to this binding so that its rebind requests go through this one.
        setContainedBinding(this.liveNowBadge);
        this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.prebiddingDateContainer = ((android.widget.LinearLayout) bindings[8]);
        this.timedAuctionBadge = ((android.view.View) bindings[19]);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Must come after every field is assigned, since invalidateAll calls into liveNowBadge.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping earlier bits; 0x8 alone still passes the 0xc
                // test in executeBindings.
                mDirtyFlags = 0x8L;
        }
        // Marks the badge fully dirty too, so its bindings rerun when executeBindingsOn reaches
        // it.
        liveNowBadge.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included badge counts as pending work for the row.
        if (liveNowBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any other id. A value of the wrong type fails the cast with
        // ClassCastException.
        switch(variableId) {
            case BR.colorManager :
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                return true;
            case BR.configurationManager :
                setConfigurationManager((com.fentazo.auctions.automation.ConfigurationManager) variable);
                return true;
        }
        return false;
    }

    /**
     * Only stores the reference. It sets no dirty bit and requests no rebind, and executeBindings
     * never reads it.
     */
    public void setConfigurationManager(com.fentazo.auctions.automation.ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
    }
    public com.fentazo.auctions.automation.ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }
    public void setColorManager(ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized(this) {
            // 0x4 is one of the two bits tested by the 0xc mask in executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.colorManager);
        // Schedules the pass rather than running it, so several setter calls before the next pass
        // are handled by one executeBindings.
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included badge; any other id reports no change.
                return onChangeLiveNowBadge((com.fentazo.auctions.databinding.ViewLiveNowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveNowBadge(com.fentazo.auctions.databinding.ViewLiveNowBinding LiveNowBadge, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) sets bit 0x1 and returns true; other field ids
            // mark nothing.
            case BR._all:
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears under the lock, so a setter that runs during this pass
            // sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerUpcomingItemListColor = 0;
        int colorManagerUpcomingItemListSecondaryColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0xc is 0x4 | 0x8. After invalidateAll the flags are 0x8, and 0x8 & 0xc is nonzero, so
        // the colours are read. If only the badge changed, the flags are 0x1, 0x1 & 0xc is 0, and
        // the labels keep their colours.
        if ((dirtyFlags & 0xcL) != 0) {
            // With a null manager both colours stay 0, an ARGB value that is fully transparent,
            // and the badge is handed null.
            if(colorManager != null) {
                colorManagerUpcomingItemListColor = colorManager.getUpcomingItemListColor();
                colorManagerUpcomingItemListSecondaryColor = colorManager.getUpcomingItemListSecondaryColor();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Bid count and time left use the secondary colour; lot count uses the primary one.
            this.lblBidCount.setTextColor(colorManagerUpcomingItemListSecondaryColor);
            this.lblLotCount.setTextColor(colorManagerUpcomingItemListColor);
            this.lblTimeLeft.setTextColor(colorManagerUpcomingItemListSecondaryColor);
            this.liveNowBadge.setColorManager(colorManager);
        }
        // Runs on every pass, whatever the flags, so the badge's own pending work, including a
        // manager passed above, is applied now.
        android.databinding.ViewDataBinding.executeBindingsOn(liveNowBadge);
    }
    public static RowClassicauctionItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowClassicauctionItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate row_classicauction_item into root and build the binding for
        // it.
        return android.databinding.DataBindingUtil.<RowClassicauctionItemBinding>inflate(inflater, com.fentazo.auctions.R.layout.row_classicauction_item, root, attachToRoot, bindingComponent);
    }
    public static RowClassicauctionItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowClassicauctionItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check still applies.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.row_classicauction_item, null, false), bindingComponent);
    }
    public static RowClassicauctionItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowClassicauctionItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The data binding build tags this layout's root with this string. Any other view, or one
        // with a null tag, throws before the constructor runs.
        if (!"layout/row_classicauction_item_0".equals(view.getTag())) {
            throw new java.lang.RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowClassicauctionItemBinding(bindingComponent, view);
    }
}
