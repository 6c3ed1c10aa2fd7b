/*
 * Wires the views of the activity_live_sale layout to Java fields and paints them with colors read
 * from a ColorManager. The constructor fills 27 view slots, clears the binding tags on the eleven
 * views that receive colors, and schedules a first pass through invalidateAll. setColorManager and
 * invalidateAll only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object lock, reads five colors when either bit is set, and applies
 * them to buttons, labels and backgrounds. A null ColorManager leaves every color at 0.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;
import com.fentazo.auctions.ui.widget.AuctionLotInfoFooterView;
import com.fentazo.auctions.ui.widget.AuctionMessagePopupView;
import com.fentazo.auctions.ui.widget.BrandedProgressBar;
import com.fentazo.auctions.ui.widget.FixedSlidingTabLayout;
import com.fentazo.auctions.ui.widget.SlideActionView;

public class ActivityLiveSaleBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 11 through 26 for views that are only exposed as fields; slots 0
     * through 10 hold the colored views, whose tags are cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AuctionLotInfoFooterView auctionInfoFooterView;
    public final Button btnHalfIncrement;
    public final Button btnReconnect;
    public final Button btnRegisterToBid;
    public final FrameLayout containerLiveSaleItemReview;
    public final FrameLayout containerLiveSaleItemReviewPremium;
    public final FrameLayout containerProgress;
    public final LinearLayout containerReconnect;
    public final LinearLayout containerRoomInfo;
    public final LinearLayout containerSlider;
    public final LinearLayout containerTimelinePaddle;
    public final ImageView imgSpectatorStatus;
    public final TextView lblCurrentBid;
    public final TextView lblInfo;
    public final TextView lblLotNumber;
    public final TextView lblPaddle;
    public final AuctionMessagePopupView messagePopupView;
    public final LinearLayout messagePopupViewLayout;
    public final BrandedProgressBar progressBarReconnecting;
    public final ScrollView scrollItemReview;
    public final SlideActionView slideActionView;
    public final FixedSlidingTabLayout slidingTabs;
    public final View underlinePaddle;
    public final ViewPager viewPager;
    public final ViewPager viewPagerLots;
    private ColorManager mColorManager;
    /**
     * Bit 0x1 marks a new ColorManager and bit 0x2 marks a full invalidation; executeBindings
     * tests both with the mask 0x3.
     */
    private long mDirtyFlags;
    private final View themedDivider;
    private final RelativeLayout rootLayout;

    public ActivityLiveSaleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set; invalidateAll at the end of the constructor then replaces the
        // value with 0x2.
        mDirtyFlags = -1L;
        // The count 27 must cover every index used below and in sViewsWithIds, so adding a view
        // means raising it.
        Object[] bindings = mapBindings(bindingComponent, root, 27,
                sIncludes, sViewsWithIds);
        this.auctionInfoFooterView = (AuctionLotInfoFooterView) bindings[17];
        this.btnHalfIncrement = (Button) bindings[19];
        this.btnReconnect = (Button) bindings[9];
        // Clears the binding tag once the view is mapped, leaving the tag free for other use; only
        // the views colored in executeBindings get this step.
        this.btnReconnect.setTag(null);
        this.btnRegisterToBid = (Button) bindings[10];
        this.btnRegisterToBid.setTag(null);
        this.containerLiveSaleItemReview = (FrameLayout) bindings[24];
        this.containerLiveSaleItemReviewPremium = (FrameLayout) bindings[25];
        this.containerProgress = (FrameLayout) bindings[26];
        this.containerReconnect = (LinearLayout) bindings[21];
        this.containerRoomInfo = (LinearLayout) bindings[12];
        this.containerSlider = (LinearLayout) bindings[18];
        this.containerTimelinePaddle = (LinearLayout) bindings[2];
        this.containerTimelinePaddle.setTag(null);
        this.imgSpectatorStatus = (ImageView) bindings[11];
        this.lblCurrentBid = (TextView) bindings[5];
        this.lblCurrentBid.setTag(null);
        this.lblInfo = (TextView) bindings[8];
        this.lblInfo.setTag(null);
        this.lblLotNumber = (TextView) bindings[13];
        this.lblPaddle = (TextView) bindings[3];
        this.lblPaddle.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.themedDivider = (View) bindings[7];
        this.themedDivider.setTag(null);
        this.messagePopupView = (AuctionMessagePopupView) bindings[16];
        this.messagePopupViewLayout = (LinearLayout) bindings[6];
        this.messagePopupViewLayout.setTag(null);
        this.progressBarReconnecting = (BrandedProgressBar) bindings[22];
        this.scrollItemReview = (ScrollView) bindings[23];
        this.slideActionView = (SlideActionView) bindings[20];
        this.slidingTabs = (FixedSlidingTabLayout) bindings[1];
        this.slidingTabs.setTag(null);
        this.underlinePaddle = (View) bindings[4];
        this.underlinePaddle.setTag(null);
        this.viewPager = (ViewPager) bindings[14];
        this.viewPagerLots = (ViewPager) bindings[15];
        // Marks the root so later lookups from the view find this binding.
        setRootTag(root);
        // Schedules the first pass, so the colors are applied even if setColorManager is never
        // called; in that case they are all 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending 0x1 bit is dropped, but 0x2 still passes the
            // 0x3 mask and every view is repainted.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any variable id other than colorManager, so callers can tell that this
        // layout does not use it.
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

    /**
     * Stores the manager before taking the lock, then marks bit 0x1 and requests a rebind; the
     * views change only when executeBindings runs.
     */
    public void setColorManager(ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }

    public ColorManager getColorManager() {
        return mColorManager;
    }

    /**
     * Always returns false, because this layout observes no fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies the flags and zeroes them in one locked step, so a setter that runs during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay 0 when colorManager is null, so text colors and background drawables then get
        // the value 0.
        int paddleColor = 0;
        int accentColor = 0;
        ColorManager colorManager = mColorManager;
        int textTextColor = 0;
        int primaryLightTextColor = 0;
        int tintColor = 0;
        // For example, after only setColorManager the flags are 0x1, and 0x1 & 0x3 = 1, so the
        // colors are read.
        if ((dirtyFlags & 0x3L) != 0) {
            if (colorManager != null) {
                tintColor = colorManager.getToolbarColor();
                paddleColor = colorManager.getPaddleColor();
                accentColor = colorManager.getThemeColor();
                textTextColor = colorManager.getBtnTextColor();
                primaryLightTextColor = colorManager.getToolbarTextColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnReconnect.setTextColor(textTextColor);
            // Button backgrounds go through the app's ColorBindingAdapter with the whole manager,
            // while the other views get a plain color turned into a drawable.
            ColorBindingAdapter.setThemedBackground(this.btnReconnect, colorManager);
            this.btnRegisterToBid.setTextColor(textTextColor);
            ColorBindingAdapter.setThemedBackground(this.btnRegisterToBid, colorManager);
            // Converters.convertColorToDrawable wraps the int color in a ColorDrawable for
            // setBackground.
            ViewBindingAdapter.setBackground(this.lblCurrentBid, Converters.convertColorToDrawable(accentColor));
            this.lblInfo.setTextColor(primaryLightTextColor);
            this.lblPaddle.setTextColor(paddleColor);
            ViewBindingAdapter.setBackground(this.themedDivider, Converters.convertColorToDrawable(accentColor));
            ViewBindingAdapter.setBackground(this.messagePopupViewLayout, Converters.convertColorToDrawable(tintColor));
            ViewBindingAdapter.setBackground(this.slidingTabs, Converters.convertColorToDrawable(tintColor));
            ViewBindingAdapter.setBackground(this.underlinePaddle, Converters.convertColorToDrawable(accentColor));
        }
    }

    /**
     * Each inflate and bind overload without a component passes DataBindingUtil's default
     * component on.
     */
    public static ActivityLiveSaleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLiveSaleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ActivityLiveSaleBinding) DataBindingUtil.<ActivityLiveSaleBinding>inflate(inflater,
                R.layout.activity_live_sale, root, attachToRoot, bindingComponent);
    }

    public static ActivityLiveSaleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent or attachment, then checks and binds the new root through bind.
     */
    public static ActivityLiveSaleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_live_sale, null, false), bindingComponent);
    }

    public static ActivityLiveSaleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLiveSaleBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout tag for this layout; a null tag or the tag of another
        // layout fails equals and throws RuntimeException.
        if (!"layout/activity_live_sale_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLiveSaleBinding(bindingComponent, view);
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgSpectatorStatus, 11);
        sViewsWithIds.put(R.id.containerRoomInfo, 12);
        sViewsWithIds.put(R.id.lblLotNumber, 13);
        sViewsWithIds.put(R.id.viewPager, 14);
        sViewsWithIds.put(R.id.viewPagerLots, 15);
        sViewsWithIds.put(R.id.messagePopupView, 16);
        sViewsWithIds.put(R.id.auctionInfoFooterView, 17);
        sViewsWithIds.put(R.id.containerSlider, 18);
        sViewsWithIds.put(R.id.btnHalfIncrement, 19);
        sViewsWithIds.put(R.id.slideActionView, 20);
        sViewsWithIds.put(R.id.containerReconnect, 21);
        sViewsWithIds.put(R.id.progressBarReconnecting, 22);
        sViewsWithIds.put(R.id.scrollItemReview, 23);
        sViewsWithIds.put(R.id.containerLiveSaleItemReview, 24);
        sViewsWithIds.put(R.id.containerLiveSaleItemReviewPremium, 25);
        sViewsWithIds.put(R.id.containerProgress, 26);
    }
}
