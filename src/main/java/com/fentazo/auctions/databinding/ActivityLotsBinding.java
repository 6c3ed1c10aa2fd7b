/*
 * Wires the activity_lots layout, which contains an included view_auction_live_now binding, and
 * forwards an IconManager and a ColorManager to that child. The constructor maps 7 slots and
 * registers the child with setContainedBinding. Bits in mDirtyFlags record what changed: 0x1 for
 * the child, 0x2 for the icon manager, 0x4 for the color manager and 0x8 for a full invalidation.
 * executeBindings forwards each manager only when its bit or 0x8 is set, paints slidingTabs with
 * the toolbar color, then runs the child's pending bindings in the same pass.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.IconManager;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.TimeLeftView;

public class ActivityLotsBinding extends ViewDataBinding {
    /**
     * Describes the include of view_auction_live_now; it is filled in the static block below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout fragmentLotQuery;
    public final ViewAuctionLiveNowBinding liveNowClickableBadge;
    public final FixedSlidingTabLayout slidingTabs;
    public final TimeLeftView timeLeftView;
    public final LinearLayout topBarLayout;
    public final ViewPager viewPager;
    private ColorManager mColorManager;
    private IconManager mIconManager;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    public ActivityLotsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, which is the included child binding handled in
        // onFieldChange.
        super(bindingComponent, root, 1);
        mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds);
        this.fragmentLotQuery = (FrameLayout) bindings[5];
        this.liveNowClickableBadge = (ViewAuctionLiveNowBinding) bindings[3];
        // Links the included binding to this one, so invalidation, pending checks and execution
        // can reach it.
        setContainedBinding(this.liveNowClickableBadge);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.slidingTabs = (FixedSlidingTabLayout) bindings[2];
        this.slidingTabs.setTag(null);
        this.timeLeftView = (TimeLeftView) bindings[4];
        this.topBarLayout = (LinearLayout) bindings[1];
        this.topBarLayout.setTag(null);
        this.viewPager = (ViewPager) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // Invalidates the child as well, so it redraws its own views on the next pass.
        liveNowClickableBadge.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when either this binding or the child has unprocessed changes.
        return liveNowClickableBadge.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.iconManager:
                setIconManager((IconManager) variable);
                break;
            case BR.colorManager:
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setIconManager(IconManager iconManager) {
        this.mIconManager = iconManager;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.iconManager);
        super.requestRebind();
    }

    public IconManager getIconManager() {
        return mIconManager;
    }

    public void setColorManager(ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }

    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLiveNowClickableBadge((ViewAuctionLiveNowBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A BR._all change in the child sets bit 0x1, which matches neither 0xa nor 0xc. It only
     * triggers a rebind, during which executeBindingsOn updates the child.
     */
    private boolean onChangeLiveNowClickableBadge(ViewAuctionLiveNowBinding LiveNowClickableBadge, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IconManager iconManager = mIconManager;
        int toolbarColor = 0;
        ColorManager colorManager = mColorManager;
        // Mask 0xc covers a new color manager (0x4) and a full invalidation (0x8); for example,
        // 0x8 & 0xc = 8, so the toolbar color is read on the first pass.
        if ((dirtyFlags & 0xcL) != 0) {
            if (colorManager != null) {
                toolbarColor = colorManager.getToolbarColor();
            }
        }
        // Mask 0xa covers a new icon manager (0x2) and a full invalidation (0x8); for example,
        // after setIconManager the flags are 0x2 and 0x2 & 0xa = 2.
        if ((dirtyFlags & 0xaL) != 0) {
            this.liveNowClickableBadge.setIconManager(iconManager);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            liveNowClickableBadge.setColorManager(colorManager);
            // A null colorManager leaves toolbarColor at 0, and that value becomes the tabs'
            // background drawable.
            ViewBindingAdapter.setBackground(this.slidingTabs, Converters.convertColorToDrawable(toolbarColor));
        }
        // Runs after the setters above, so the child applies the managers it was just given within
        // the same pass.
        executeBindingsOn(liveNowClickableBadge);
    }

    public static ActivityLotsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLotsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ActivityLotsBinding) DataBindingUtil.<ActivityLotsBinding>inflate(inflater,
                R.layout.activity_lots, root, attachToRoot, bindingComponent);
    }

    public static ActivityLotsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLotsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_lots, null, false), bindingComponent);
    }

    public static ActivityLotsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLotsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's tag, including a null tag, by throwing
        // RuntimeException.
        if (!"layout/activity_lots_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLotsBinding(bindingComponent, view);
    }
    static {
        // Sized to the 7 binding slots; setIncludes states that the view in slot 1 contains the
        // include named view_auction_live_now, bound into slot 3 with layout
        // R.layout.view_auction_live_now.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[] {"view_auction_live_now"}, new int[] {3}, new int[] { R.layout.view_auction_live_now});
        // Slots 4 through 6 are views with ids and no bindings; slots 0 through 3 are the root,
        // the tagged containers and the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timeLeftView, 4);
        sViewsWithIds.put(R.id.fragmentLotQuery, 5);
        sViewsWithIds.put(R.id.viewPager, 6);
    }
}
