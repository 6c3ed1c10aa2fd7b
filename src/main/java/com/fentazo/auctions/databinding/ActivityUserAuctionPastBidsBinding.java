/*
 * Connects the past bids screen's tab strip to a ColorManager and sets the strip's background from
 * the manager's toolbar colour. setColorManager saves the manager, marks bit 0 and requests a
 * rebind. executeBindings takes and clears the flags under the lock and applies the colour. The
 * ViewPager is looked up by id and exposed for callers but has no binding. Static inflate and bind
 * methods produce an instance from activity_user_auction_past_bids, with bind checking the root's
 * tag first.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class ActivityUserAuctionPastBidsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The ViewPager is placed in slot 2 by its id. Because it carries no binding, its tag is
        // not cleared in the constructor.
        sViewsWithIds.put(R.id.viewPager, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final com.fentazo.auctions.ui.widget.FixedSlidingTabLayout slidingTabs;
    public final android.support.v4.view.ViewPager viewPager;
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public ActivityUserAuctionPastBidsBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root LinearLayout, slot 1 is the sliding tabs and slot 2 is the pager from
        // the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.slidingTabs = (com.fentazo.auctions.ui.widget.FixedSlidingTabLayout) bindings[1];
        this.slidingTabs.setTag(null);
        this.viewPager = (android.support.v4.view.ViewPager) bindings[2];
        setRootTag(root);
        // This sets bit 1 so the first pass paints the tab strip even before a ColorManager is
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending bits, which is enough because the single 0x3
                // mask in executeBindings treats bit 0 and bit 1 alike.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true until executeBindings zeroes the flags, starting from the all-ones
            // value the field is declared with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the colorManager id is recognised, and every other id returns false without changing
     * any state.
     */
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager :
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The call order is store, mark bit 0, notify, then schedule the rebind. The view changes only
     * on that later pass.
     */
    public void setColorManager(@android.support.annotation.Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one lock stops a setter running at the same time from
        // having its bit wiped before it is applied.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerToolbarColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // The mask 0x3 matches bit 0 (setColorManager) and bit 1 (invalidateAll), so either one
        // leads to the colour read and the background update below.
        if ((dirtyFlags & 0x3L) != 0) {
                // When no manager is set the colour stays 0, and the tab strip's background is
                // still replaced with a drawable made from that 0.
                if (colorManager != null) {
                    // read colorManager.toolbarColor
                    colorManagerToolbarColor = colorManager.getToolbarColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.slidingTabs, android.databinding.adapters.Converters.convertColorToDrawable(colorManagerToolbarColor));
        }
    }

    public static ActivityUserAuctionPastBidsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserAuctionPastBidsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The result of DataBindingUtil.inflate for this layout is cast to this class.
        return (ActivityUserAuctionPastBidsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_user_auction_past_bids, root, attachToRoot, bindingComponent);
    }
    public static ActivityUserAuctionPastBidsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserAuctionPastBidsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_user_auction_past_bids, null, false), bindingComponent);
    }
    public static ActivityUserAuctionPastBidsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserAuctionPastBidsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, including none, throws before a
        // binding is constructed.
        if (!"layout/activity_user_auction_past_bids_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserAuctionPastBidsBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
