/*
 * Binds the live-now badge layout to an icon manager and a color manager, and paints a tinted dot
 * icon and a text color on its one text view. Each setter stores its variable, sets its own bit in
 * a dirty mask under the instance lock, and requests a rebind. executeBindings then takes and
 * clears the mask in one step and reapplies only the parts the set bits cover. The constructor
 * maps the views by slot index and sets the full-rebind bit, so the first pass always runs every
 * part.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class ViewAuctionLiveNowBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 2 and 3 are found by id, while slots 0
     * and 1 are found by layout tags, which the constructor clears afterward.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progressBarLiveNowBadge, 2);
        sViewsWithIds.put(R.id.layoutLiveNowBadge, 3);
    }
    // views
    public final android.widget.LinearLayout layoutLiveNowBadge;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    public final com.fentazo.auctions.ui.widget.BrandedProgressBar progressBarLiveNowBadge;
    // variables
    private com.fentazo.auctions.automation.IconManager mIconManager;
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    // dirty flags: 0x1 iconManager, 0x2 colorManager, 0x4 full rebind
    private long mDirtyFlags = -1L;

    public ViewAuctionLiveNowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree into an array of 4 slots, and every index used below
        // must agree with this table and with the layout's tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layoutLiveNowBadge = (android.widget.LinearLayout) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBarLiveNowBadge = (com.fentazo.auctions.ui.widget.BrandedProgressBar) bindings[2];
        setRootTag(root);
        // Replaces the initial all-ones mask with only the full-rebind bit 0x4 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because every check in executeBindings
                // includes bit 0x4: both 0x7 and 0x6 contain it.
                mDirtyFlags = 0x4L;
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
     * Routes a value by its BR id and returns false for any id this layout does not declare. A
     * value of the wrong type fails at the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (BR.iconManager == variableId) {
                setIconManager((com.fentazo.auctions.automation.IconManager) variable);
            }
            else if (BR.colorManager == variableId) {
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the manager outside the lock, sets bit 0x1, notifies property observers and schedules
     * a pass. Null is accepted and removes the dot on the next pass.
     */
    public void setIconManager(com.fentazo.auctions.automation.IconManager IconManager) {
        this.mIconManager = IconManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.iconManager);
        super.requestRebind();
    }
    public com.fentazo.auctions.automation.IconManager getIconManager() {
        return mIconManager;
    }
    /**
     * Sets bit 0x2. A null manager leaves the color at 0 in executeBindings, and that 0 feeds both
     * the icon tint and the text color.
     */
    public void setColorManager(com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        synchronized(this) {
            // Copying and zeroing the mask inside the lock means a setter that runs during this
            // pass sets a fresh bit and gets a later pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerJoinAuctionColor = 0;
        android.graphics.drawable.Drawable IconManagergetBrandedIconMboundView1R_idIcon_dot = null;
        com.fentazo.auctions.automation.IconManager iconManager = mIconManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // The icon depends on both managers, so any of the bits 0x1, 0x2 or 0x4 rebuilds it. For
        // example, if only setIconManager ran, the mask is 0x1: the icon is rebuilt with the
        // current join color, but 0x1 & 0x6 is 0, so the text color is not reset.
        if ((dirtyFlags & 0x7L) != 0) {
                if (colorManager != null) {
                    // read colorManager.joinAuctionColor
                    colorManagerJoinAuctionColor = colorManager.getJoinAuctionColor();
                }
                if (iconManager != null) {
                    // The dot drawable is passed to the icon manager together with the join
                    // auction color, or 0 if there is no color manager.
                    IconManagergetBrandedIconMboundView1R_idIcon_dot = iconManager.getBrandedIcon(getDrawableFromResource(mboundView1, R.drawable.icon_dot), colorManagerJoinAuctionColor);
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The same drawable is set as both start and left drawable. It is null when there is
            // no icon manager, which removes the dot.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.mboundView1, IconManagergetBrandedIconMboundView1R_idIcon_dot);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.mboundView1, IconManagergetBrandedIconMboundView1R_idIcon_dot);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The text color depends only on the color manager, hence mask 0x6.
            this.mboundView1.setTextColor(colorManagerJoinAuctionColor);
        }
    }
    public static ViewAuctionLiveNowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewAuctionLiveNowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaches it to root, and returns the
        // binding it creates for the root view.
        return android.databinding.DataBindingUtil.<ViewAuctionLiveNowBinding>inflate(inflater, R.layout.view_auction_live_now, root, attachToRoot, bindingComponent);
    }
    public static ViewAuctionLiveNowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewAuctionLiveNowBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container, then goes
        // through bind for the tag check.
        return bind(inflater.inflate(R.layout.view_auction_live_now, null, false), bindingComponent);
    }
    public static ViewAuctionLiveNowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewAuctionLiveNowBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry this exact layout tag. A view with any other tag, or with none,
        // fails here before construction.
        if (!"layout/view_auction_live_now_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewAuctionLiveNowBinding(bindingComponent, view);
    }
}
