/*
 * Binds the premium classic auction row. It maps the inflated views into typed fields, holds a
 * ColorManager and a ConfigurationManager, and styles the join-live-auction button, the live
 * indicator and the time-left label. The included live-now badge has its bindings run on every
 * pass. Changes are recorded as bits in mDirtyFlags and applied in one executeBindings pass, which
 * takes and clears the bits and reads colours only for a manager change or a full invalidate. The
 * static inflate and bind methods are the entry points, and bind rejects any root not tagged for
 * this layout.
 */
package com.fentazo.auctions.databinding;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;

public class RowClassicauctionItemPremiumBinding extends android.databinding.ViewDataBinding {
    /**
     * Tells mapBindings that the root, index 0, contains the view_live_now include that fills slot
     * 4.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private ColorManager mColorManager;
    private ConfigurationManager mConfigurationManager;
    /**
     * Bit 0x1 marks a badge change, 0x4 a new ColorManager and 0x8 a full invalidate. The
     * constructor's invalidateAll overwrites the initial all-ones value with 0x8.
     */
    private long mDirtyFlags = -1L;
    public final android.widget.Button btnJoinLiveAuction;
    public final android.widget.RelativeLayout content;
    public final android.view.View divider;
    public final com.fentazo.auctions.ui.widget.NetworkImageView imgThumbnail;
    public final android.widget.LinearLayout layoutEventDate;
    public final android.widget.LinearLayout layoutLocationAndCount;
    public final android.widget.TextView lblAuctionType;
    public final android.widget.TextView lblBidCount;
    public final android.widget.TextView lblEventDate;
    public final android.widget.TextView lblEventDateEnd;
    public final android.widget.TextView lblLiveIndicator;
    public final android.widget.TextView lblLocation;
    public final android.widget.TextView lblLotCount;
    public final android.widget.TextView lblTimeLeft;
    public final android.widget.TextView lblTitle;
    public final android.widget.TextView lblVerticalDivider;
    /**
     * Child binding for the included live-now layout, at bindings index 4.
     */
    public final com.fentazo.auctions.databinding.ViewLiveNowBinding liveNowBadge;
    /**
     * Root RelativeLayout of the row, at bindings index 0.
     */
    private final android.widget.RelativeLayout mboundView0;
    
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(18);
        // Index 0 is the root itself, so the include sits directly under the row's top layout.
        sIncludes.setIncludes(0, 
            new String[] {"view_live_now"},
            new int[] {4},
            new int[] {com.fentazo.auctions.R.layout.view_live_now});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fentazo.auctions.R.id.imgThumbnail, 5);
        sViewsWithIds.put(com.fentazo.auctions.R.id.divider, 6);
        // Here content is found by id at slot 7, not by binding tag, because it has no binding
        // expressions in this layout.
        sViewsWithIds.put(com.fentazo.auctions.R.id.content, 7);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblTitle, 8);
        sViewsWithIds.put(com.fentazo.auctions.R.id.layoutLocationAndCount, 9);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblLocation, 10);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblVerticalDivider, 11);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblLotCount, 12);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblBidCount, 13);
        sViewsWithIds.put(com.fentazo.auctions.R.id.layoutEventDate, 14);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblAuctionType, 15);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblEventDate, 16);
        sViewsWithIds.put(com.fentazo.auctions.R.id.lblEventDateEnd, 17);
    }
    
    public RowClassicauctionItemPremiumBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One observed local field, id 0, is the included badge.
        super(bindingComponent, root, 1);
        // Slot 0 is the root, 1 to 3 are the live indicator, the join button and the time-left
        // label, 4 is the badge binding, and 5 to 17 are looked up by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.btnJoinLiveAuction = ((android.widget.Button) bindings[2]);
        // Clears the binding tag mapBindings used to find the button; the same is done for the
        // other tagged views and the root.
        this.btnJoinLiveAuction.setTag(null);
        this.content = ((android.widget.RelativeLayout) bindings[7]);
        this.divider = ((android.view.View) bindings[6]);
        this.imgThumbnail = ((com.fentazo.auctions.ui.widget.NetworkImageView) bindings[5]);
        this.layoutEventDate = ((android.widget.LinearLayout) bindings[14]);
        this.layoutLocationAndCount = ((android.widget.LinearLayout) bindings[9]);
        this.lblAuctionType = ((android.widget.TextView) bindings[15]);
        this.lblBidCount = ((android.widget.TextView) bindings[13]);
        this.lblEventDate = ((android.widget.TextView) bindings[16]);
        this.lblEventDateEnd = ((android.widget.TextView) bindings[17]);
        this.lblLiveIndicator = ((android.widget.TextView) bindings[1]);
        this.lblLiveIndicator.setTag(null);
        this.lblLocation = ((android.widget.TextView) bindings[10]);
        this.lblLotCount = ((android.widget.TextView) bindings[12]);
        this.lblTimeLeft = ((android.widget.TextView) bindings[3]);
        this.lblTimeLeft.setTag(null);
        this.lblTitle = ((android.widget.TextView) bindings[8]);
        this.lblVerticalDivider = ((android.widget.TextView) bindings[11]);
        this.liveNowBadge = ((com.fentazo.auctions.databinding.ViewLiveNowBinding) bindings[4]);
        // Links the badge to this binding so that its rebind requests go through this one.
        setContainedBinding(this.liveNowBadge);
        this.mboundView0 = ((android.widget.RelativeLayout) bindings[0]);
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, because invalidateAll touches liveNowBadge.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x8, which the 0xc test in executeBindings accepts.
                mDirtyFlags = 0x8L;
        }
        // Also marks the badge fully dirty so its bindings rerun on the next pass.
        liveNowBadge.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's bits first, then the badge's.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (liveNowBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts the two manager ids and returns false for anything else; a mismatched type
        // throws ClassCastException at the cast.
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
     * Stores the reference only. No bit is set and no rebind follows, and executeBindings does not
     * read it.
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
        // Schedules a pass, so repeated setter calls before it are handled by one executeBindings.
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLiveNowBadge((com.fentazo.auctions.databinding.ViewLiveNowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveNowBadge(com.fentazo.auctions.databinding.ViewLiveNowBinding LiveNowBadge, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks bit 0x1; any other field id is reported as unchanged.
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
            // Reads and clears the bits under the lock, so changes made during the pass set new
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerJoinAuctionColor = 0;
        int colorManagerThemeColor = 0;
        int colorManagerBtnTextColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0xc is 0x4 | 0x8. With flags 0x4 after setColorManager, 0x4 & 0xc is 0x4, so all three
        // colours are fetched. With flags 0x1 from a badge change the result is 0 and nothing here
        // is touched.
        if ((dirtyFlags & 0xcL) != 0) {
            // A null manager leaves all three colours at 0, fully transparent as an ARGB int.
            if(colorManager != null) {
                colorManagerJoinAuctionColor = colorManager.getJoinAuctionColor();
                colorManagerThemeColor = colorManager.getThemeColor();
                colorManagerBtnTextColor = colorManager.getBtnTextColor();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.btnJoinLiveAuction.setTextColor(colorManagerBtnTextColor);
            // The manager is passed as is, null included, to the shared background adapter.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnJoinLiveAuction, colorManager);
            // The live indicator uses the join-auction colour; the time-left label uses the theme
            // colour.
            this.lblLiveIndicator.setTextColor(colorManagerJoinAuctionColor);
            this.lblTimeLeft.setTextColor(colorManagerThemeColor);
        }
        // Always runs, whatever the flags, so the badge's own pending bindings are applied in the
        // same pass.
        android.databinding.ViewDataBinding.executeBindingsOn(liveNowBadge);
    }
    public static RowClassicauctionItemPremiumBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowClassicauctionItemPremiumBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate row_classicauction_item_premium into root and build the
        // binding.
        return android.databinding.DataBindingUtil.<RowClassicauctionItemPremiumBinding>inflate(inflater, com.fentazo.auctions.R.layout.row_classicauction_item_premium, root, attachToRoot, bindingComponent);
    }
    public static RowClassicauctionItemPremiumBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowClassicauctionItemPremiumBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then routes through bind, so the tag check applies.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.row_classicauction_item_premium, null, false), bindingComponent);
    }
    public static RowClassicauctionItemPremiumBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowClassicauctionItemPremiumBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted; any other view, or one with a
        // null tag, throws before construction.
        if (!"layout/row_classicauction_item_premium_0".equals(view.getTag())) {
            throw new java.lang.RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowClassicauctionItemPremiumBinding(bindingComponent, view);
    }
}
