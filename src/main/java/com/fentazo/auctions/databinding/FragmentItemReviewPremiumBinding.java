/*
 * Binds the fragment_item_review_premium layout, whose root is a RelativeLayout holding share,
 * follow and watch controls and an included view_item_artist_premium layout. Two variables feed
 * it: a ColorManager whose theme color tints btnOffer, and a ConfigurationManager passed on to the
 * included binding. Each setter sets one bit in mDirtyFlags and requests a rebind; executeBindings
 * snapshots and clears the bits, updates the views whose bits are set, then runs the included
 * binding in the same pass. Every static inflate and bind method ends in the constructor, which
 * marks everything dirty for the first pass.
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

public class FragmentItemReviewPremiumBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(22);
        // The view at slot 3 hosts view_item_artist_premium, and that layout's binding lands in
        // slot 5 of the mapped array.
        sIncludes.setIncludes(3,
                new String[] {"view_item_artist_premium"},
                new int[] {5},
                new int[] {R.layout.view_item_artist_premium});
        // Views located by resource id are mapped to slots 6 to 21. The constructor casts each
        // slot to the matching widget type, so the numbers here and there must agree.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnShare, 6);
        sViewsWithIds.put(R.id.btnFollow, 7);
        sViewsWithIds.put(R.id.imgFollowArtist, 8);
        sViewsWithIds.put(R.id.lblFollow, 9);
        sViewsWithIds.put(R.id.btnWatch, 10);
        sViewsWithIds.put(R.id.imgWatch, 11);
        sViewsWithIds.put(R.id.lblWatch, 12);
        sViewsWithIds.put(R.id.lblDisclaimer, 13);
        sViewsWithIds.put(R.id.lblLotNumber, 14);
        sViewsWithIds.put(R.id.lblTimeLeft, 15);
        sViewsWithIds.put(R.id.lblTitle, 16);
        sViewsWithIds.put(R.id.proxyBidView, 17);
        sViewsWithIds.put(R.id.btnAction, 18);
        sViewsWithIds.put(R.id.youtubePlayerContainer, 19);
        sViewsWithIds.put(R.id.documentView, 20);
        sViewsWithIds.put(R.id.absenteeBidView, 21);
    }
    // views
    public final com.fentazo.auctions.ui.widget.AbsenteeBidView absenteeBidView;
    public final android.widget.Button btnAction;
    public final android.widget.LinearLayout btnFollow;
    public final android.widget.Button btnOffer;
    public final android.widget.LinearLayout btnShare;
    public final android.widget.LinearLayout btnWatch;
    public final com.fentazo.auctions.ui.widget.DocumentView documentView;
    public final android.widget.ImageView imgFollowArtist;
    public final android.widget.ImageView imgWatch;
    public final android.widget.TextView lblDisclaimer;
    public final android.widget.TextView lblFollow;
    public final android.widget.TextView lblLotNumber;
    public final android.widget.TextView lblTimeLeft;
    public final android.widget.TextView lblTitle;
    public final android.widget.TextView lblWatch;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView2;
    private final android.widget.LinearLayout mboundView3;
    private final com.fentazo.auctions.databinding.ViewItemArtistPremiumBinding mboundView31;
    public final com.fentazo.auctions.ui.widget.AbsenteeBidView proxyBidView;
    public final android.widget.RelativeLayout root;
    public final android.widget.FrameLayout youtubePlayerContainer;
    // variables
    private ConfigurationManager mConfigurationManager;
    private ColorManager mColorManager;

    public FragmentItemReviewPremiumBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 22-slot array: 0 is the root, 1 to 4 are tagged views, 5 is the included
        // binding, and 6 to 21 are the id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.absenteeBidView = (com.fentazo.auctions.ui.widget.AbsenteeBidView) bindings[21];
        this.btnAction = (android.widget.Button) bindings[18];
        this.btnFollow = (android.widget.LinearLayout) bindings[7];
        this.btnOffer = (android.widget.Button) bindings[4];
        // Clears the binding marker mapBindings used to locate this view.
        this.btnOffer.setTag(null);
        this.btnShare = (android.widget.LinearLayout) bindings[6];
        this.btnWatch = (android.widget.LinearLayout) bindings[10];
        this.documentView = (com.fentazo.auctions.ui.widget.DocumentView) bindings[20];
        this.imgFollowArtist = (android.widget.ImageView) bindings[8];
        this.imgWatch = (android.widget.ImageView) bindings[11];
        this.lblDisclaimer = (android.widget.TextView) bindings[13];
        this.lblFollow = (android.widget.TextView) bindings[9];
        this.lblLotNumber = (android.widget.TextView) bindings[14];
        this.lblTimeLeft = (android.widget.TextView) bindings[15];
        this.lblTitle = (android.widget.TextView) bindings[16];
        this.lblWatch = (android.widget.TextView) bindings[12];
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (com.fentazo.auctions.databinding.ViewItemArtistPremiumBinding) bindings[5];
        // Makes the included binding a child of this one; the methods below also invalidate, query
        // and execute it directly.
        setContainedBinding(this.mboundView31);
        this.proxyBidView = (com.fentazo.auctions.ui.widget.AbsenteeBidView) bindings[17];
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.youtubePlayerContainer = (android.widget.FrameLayout) bindings[19];
        // The root's layout tag was cleared above; setRootTag attaches this binding to the root
        // instead.
        setRootTag(root);
        // The field initializer left all bits set, and this narrows them to the invalidate-all bit
        // 0x4. That bit still passes both the 0x6 and 0x5 masks, so the first pass applies the
        // text color and forwards the ConfigurationManager even when both are null.
        invalidateAll();
    }

    /**
     * Resets to the invalidate-all bit and invalidates the included binding, which tracks its own
     * flags, before scheduling a pass.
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
     * Returns true if this binding has any bit set, and otherwise whatever the included binding
     * reports; the child is asked after the lock is released.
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
     * Dispatches on the BR id to the matching setter. Unknown ids return false, and a value of the
     * wrong type throws ClassCastException at the cast.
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
     * Sets bit 0x1 under the lock that executeBindings uses to read and clear the flags, then
     * notifies listeners and schedules a rebind. Views change only once executeBindings runs.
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
     * Sets bit 0x2 the same way; null is accepted and yields text color 0.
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
     * Zero observed fields were registered in the constructor, so there is no change to report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a setter running mid-pass sets a new
        // bit and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Remains 0, transparent as an ARGB value, when no ColorManager is set.
        int colorManagerThemeColor = 0;
        com.fentazo.auctions.automation.ConfigurationManager configurationManager = mConfigurationManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0x6 joins colorManager (0x2) and invalidate-all (0x4). Example: after
        // setConfigurationManager alone the flags are 0x1, so 0x1 & 0x6 = 0 leaves btnOffer alone,
        // while 0x1 & 0x5 = 0x1 forwards the new value below.
        if ((dirtyFlags & 0x6L) != 0) {

                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.btnOffer.setTextColor(colorManagerThemeColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView31.setConfigurationManager(configurationManager);
        }
        // Executes the included binding now, after it got the ConfigurationManager, so both
        // layouts refresh in the same pass.
        executeBindingsOn(mboundView31);
    }

    /**
     * Delegates to the component overload with the default DataBindingComponent.
     */
    public static FragmentItemReviewPremiumBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates into the given parent and attaches the result only when
     * attachToRoot is true.
     */
    public static FragmentItemReviewPremiumBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentItemReviewPremiumBinding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_item_review_premium, root, attachToRoot, bindingComponent);
    }
    public static FragmentItemReviewPremiumBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then validates through bind.
     */
    public static FragmentItemReviewPremiumBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_item_review_premium, null, false), bindingComponent);
    }
    public static FragmentItemReviewPremiumBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentItemReviewPremiumBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag. Any other view, or a null tag, raises
        // RuntimeException before a binding is built.
        if (!"layout/fragment_item_review_premium_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentItemReviewPremiumBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): configurationManager
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
