/*
 * Binds the activity_item_review layout, whose only variable is a ColorManager that gets passed
 * down to the included live-now badge binding. The constructor maps the root layout, the badge
 * binding, a TimeLeftView and a FrameLayout into slots, and it ties the badge to this binding as a
 * contained child. invalidateAll and hasPendingBindings also cover the badge. executeBindings
 * pushes the color manager to the badge when needed and then runs the badge's own pending
 * bindings.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.ui.widget.TimeLeftView;

public class ActivityItemReviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.FrameLayout fragment;
    @NonNull
    public final com.fentazo.auctions.databinding.ViewAuctionLiveNowBinding liveNowClickableBadge;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final com.fentazo.auctions.ui.widget.TimeLeftView timeLeftView;
    private ColorManager mColorManager;
    /**
     * Bit 0x1 marks a change on the badge, 0x2 a new color manager and 0x4 a full refresh.
     */
    private long mDirtyFlags = -1L;

    static {
        // There are four slots in all; the include sits inside slot 0, the root, and its
        // view_auction_live_now layout is placed in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"view_auction_live_now"},
            new int[] {1},
            new int[] {com.fentazo.auctions.R.layout.view_auction_live_now});
        // Views found by id take slots 2 and 3, matching the casts in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fentazo.auctions.R.id.timeLeftView, 2);
        sViewsWithIds.put(com.fentazo.auctions.R.id.fragment, 3);
    }
    
    public ActivityItemReviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.fragment = ((FrameLayout) bindings[3]);
        this.liveNowClickableBadge = ((ViewAuctionLiveNowBinding) bindings[1]);
        // Registers this binding as the badge binding's container, so the badge's binding work
        // runs through this binding's passes.
        setContainedBinding(this.liveNowClickableBadge);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.timeLeftView = ((TimeLeftView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The badge is invalidated as well, so a full refresh also reaches its views.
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
        // Pending work in the badge counts as pending here, because this binding runs it from
        // executeBindings.
        if (liveNowClickableBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only colorManager is declared; any other id returns false.
        boolean variableSet = true;
            switch (variableId) {
        
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setColorManager(@Nullable ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized (this) {
            // 0x2 falls inside the 0x6 mask, so the next pass hands the new manager to the badge.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }

    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot; any other slot id is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveNowClickableBadge((ViewAuctionLiveNowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveNowClickableBadge(ViewAuctionLiveNowBinding LiveNowClickableBadge, int fieldId) {
        switch (fieldId) {
            // Any change reported by the badge sets bit 0x1, and returning true asks for a rebind.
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
            // Flags are copied and cleared under the lock, so changes made during the pass set new
            // bits and are not lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0x6 covers a new color manager (0x2) and a full refresh (0x4). For example, after
        // setColorManager the pass sees 0x2 & 0x6 = 0x2, so the badge receives the manager.
        if ((dirtyFlags & 0x6L) != 0) {


                this.liveNowClickableBadge.setColorManager(colorManager);
        }
        // Runs on every pass whatever the flags, and only after the manager has been handed over,
        // so the badge binds with the current color manager.
        executeBindingsOn(liveNowClickableBadge);
    }
    @NonNull
    public static ActivityItemReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityItemReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityItemReviewBinding>inflate(inflater, com.fentazo.auctions.R.layout.activity_item_review, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityItemReviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.activity_item_review, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityItemReviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityItemReviewBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // The root must carry the tag this layout was processed with; any other tag, null
        // included, throws rather than binding a different layout.
        if (!"layout/activity_item_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityItemReviewBinding(bindingComponent, view);
    }
}
