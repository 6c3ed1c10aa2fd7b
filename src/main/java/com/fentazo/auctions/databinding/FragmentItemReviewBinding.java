/*
 * Binds the fragment_item_review layout. It resolves the layout's views into fields once, then
 * pushes two variables into them. A ColorManager's theme color tints btnOffer, and a
 * ConfigurationManager is forwarded to the included artist layout's binding. Setters record a bit
 * in mDirtyFlags and request a rebind; executeBindings later snapshots and clears those bits,
 * updates only the views whose bits are set, then runs the included binding in the same pass.
 * Every static inflate and bind method ends in the constructor, which marks everything dirty so
 * the first pass applies every value.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;

public class FragmentItemReviewBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(19);
        // The view at binding slot 3 hosts the view_item_artist layout, and that layout's binding
        // is stored at slot 5 of the array mapBindings returns.
        sIncludes.setIncludes(3,
                new String[] {"view_item_artist"},
                new int[] {5},
                new int[] {R.layout.view_item_artist});
        // These views are found by resource id rather than by binding tag and are mapped to slots
        // 6 to 17. The constructor reads each one back from the slot given here, so any changed
        // slot number must match the cast below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lblDisclaimer, 6);
        sViewsWithIds.put(R.id.lblLotNumber, 7);
        sViewsWithIds.put(R.id.lblTimeLeft, 8);
        sViewsWithIds.put(R.id.lblTitle, 9);
        sViewsWithIds.put(R.id.prebiddingDateContainer, 10);
        sViewsWithIds.put(R.id.lblPreBiddingDate, 11);
        sViewsWithIds.put(R.id.lblLiveAuctionDate, 12);
        sViewsWithIds.put(R.id.absenteeBidView, 13);
        sViewsWithIds.put(R.id.proxyBidView, 14);
        sViewsWithIds.put(R.id.btnAction, 15);
        sViewsWithIds.put(R.id.youtubePlayerContainer, 16);
        sViewsWithIds.put(R.id.documentView, 17);
    }
    // views
    public final com.fentazo.auctions.ui.widget.AbsenteeBidView absenteeBidView;
    public final android.widget.Button btnAction;
    public final android.widget.Button btnOffer;
    public final com.fentazo.auctions.ui.widget.DocumentView documentView;
    public final android.view.View layoutFeedback;
    public final android.widget.TextView lblDisclaimer;
    public final android.widget.TextView lblLiveAuctionDate;
    public final android.widget.TextView lblLotNumber;
    public final android.widget.TextView lblPreBiddingDate;
    public final android.widget.TextView lblTimeLeft;
    public final android.widget.TextView lblTitle;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView2;
    private final android.widget.LinearLayout mboundView3;
    private final com.fentazo.auctions.databinding.ViewItemArtistBinding mboundView31;
    public final android.widget.LinearLayout prebiddingDateContainer;
    public final com.fentazo.auctions.ui.widget.AbsenteeBidView proxyBidView;
    public final android.widget.LinearLayout root;
    public final android.widget.FrameLayout youtubePlayerContainer;
    // variables
    private ConfigurationManager mConfigurationManager;
    private ColorManager mColorManager;

    public FragmentItemReviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated tree once and fills an 18-slot array: slot 0 is the root,
        // 1 to 4 are tagged views, 5 is the included binding, and 6 to 17 are the id-mapped views
        // above.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.absenteeBidView = (com.fentazo.auctions.ui.widget.AbsenteeBidView) bindings[13];
        this.btnAction = (android.widget.Button) bindings[15];
        this.btnOffer = (android.widget.Button) bindings[4];
        // Clearing the tag removes the binding marker that let mapBindings find this view.
        this.btnOffer.setTag(null);
        this.documentView = (com.fentazo.auctions.ui.widget.DocumentView) bindings[17];
        // Slot 1 is read twice, so layoutFeedback and mboundView1 are the same view object, typed
        // once as View and once as LinearLayout.
        this.layoutFeedback = (android.view.View) bindings[1];
        this.layoutFeedback.setTag(null);
        this.lblDisclaimer = (android.widget.TextView) bindings[6];
        this.lblLiveAuctionDate = (android.widget.TextView) bindings[12];
        this.lblLotNumber = (android.widget.TextView) bindings[7];
        this.lblPreBiddingDate = (android.widget.TextView) bindings[11];
        this.lblTimeLeft = (android.widget.TextView) bindings[8];
        this.lblTitle = (android.widget.TextView) bindings[9];
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (com.fentazo.auctions.databinding.ViewItemArtistBinding) bindings[5];
        // Registers the included binding as a child of this one; invalidateAll, hasPendingBindings
        // and executeBindings below also reach it directly.
        setContainedBinding(this.mboundView31);
        this.prebiddingDateContainer = (android.widget.LinearLayout) bindings[10];
        this.proxyBidView = (com.fentazo.auctions.ui.widget.AbsenteeBidView) bindings[14];
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.youtubePlayerContainer = (android.widget.FrameLayout) bindings[16];
        // The root's own layout tag was cleared just above; setRootTag attaches this binding to
        // the root view instead.
        setRootTag(root);
        // The field initializer left mDirtyFlags at all ones, and this narrows it to the
        // invalidate-all bit. That bit still passes every mask test in executeBindings, so the
        // first pass sets the text color and forwards the ConfigurationManager even while both
        // variables are null.
        invalidateAll();
    }

    /**
     * Sets only the invalidate-all bit 0x4, which satisfies both the 0x6 and 0x5 masks. The
     * included binding is invalidated too because it keeps its own flags, and requestRebind then
     * schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        mboundView31.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any bit of this binding is set, or else if the included binding has
     * pending work; the lock is released before the child is asked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a variable by its BR id to the typed setter and returns false for ids this layout
     * does not declare, so callers can tell it was ignored. A value of the wrong type fails the
     * cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case BR.configurationManager :
                setConfigurationManager((ConfigurationManager) variable);
                break;
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the value, marks bit 0x1 under the same lock executeBindings uses to read and clear
     * the flags, notifies property listeners, then schedules a rebind. The new value reaches the
     * views only when executeBindings runs.
     */
    public void setConfigurationManager(ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.configurationManager);
        super.requestRebind();
    }
    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }
    /**
     * Same pattern with bit 0x2; a null ColorManager is accepted and later yields text color 0.
     */
    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    /**
     * The constructor registered zero observed fields, so no field change can arrive and false is
     * always returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter that runs during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays 0 when colorManager is null; as an ARGB int, 0 is fully transparent.
        int colorManagerThemeColor = 0;
        com.fentazo.auctions.automation.ConfigurationManager configurationManager = mConfigurationManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0x6 is colorManager (0x2) plus invalidate-all (0x4). Example: after only setColorManager
        // the flags are 0x2, so 0x2 & 0x6 = 0x2 passes here, while 0x2 & 0x5 = 0 skips the
        // ConfigurationManager forward below.
        if ((dirtyFlags & 0x6L) != 0) {

                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.btnOffer.setTextColor(colorManagerThemeColor);
        }
        // 0x5 is configurationManager (0x1) plus invalidate-all (0x4), so the included binding
        // gets the value on the first pass and after each setConfigurationManager.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView31.setConfigurationManager(configurationManager);
        }
        // Runs the included binding's pending work now, after it received the ConfigurationManager
        // above, so both layouts update in one pass.
        executeBindingsOn(mboundView31);
    }

    /**
     * With a parent, DataBindingUtil does the inflation and attaches the result when attachToRoot
     * is true; overloads without a component use the default DataBindingComponent.
     */
    public static FragmentItemReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentItemReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (FragmentItemReviewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_item_review, root,
                attachToRoot, bindingComponent);
    }
    public static FragmentItemReviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and nothing attached, then goes through bind so the root tag is
     * checked.
     */
    public static FragmentItemReviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_item_review, null, false), bindingComponent);
    }
    public static FragmentItemReviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentItemReviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only the root view of this layout, identified by its layout tag. Any other view,
        // including one with a null tag, raises RuntimeException before a binding is built.
        if (!"layout/fragment_item_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentItemReviewBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): configurationManager
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
