/*
 * Binds the classic auction info layout. The constructor maps the inflated view tree into typed
 * view fields and an embedded live-now badge binding, then schedules a first rebind. The only
 * variable is a ColorManager: setColorManager stores it and sets a dirty bit, and executeBindings
 * later clears the bits and forwards the manager to the badge binding before running the badge's
 * own pending bindings. mDirtyFlags is read and written under the instance lock, so setters and
 * invalidation can run on other threads while a rebind copies and clears it in one step. Instances
 * come from the static inflate and bind factories, which require this layout's root tag.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentClassicAuctionInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(20);
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The view at index 1 hosts the view_live_now include, and mapBindings puts that include's
        // binding object into slot 3 rather than a plain View.
        sIncludes.setIncludes(1,
                new String[] {"view_live_now"},
                new int[] {3},
                new int[] {R.layout.view_live_now});
        // Slots 4 to 17 are views found only by id; the constructor casts them but, unlike slots 0
        // to 2, leaves their tags alone.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgFeature, 4);
        sViewsWithIds.put(R.id.lblTitle, 5);
        sViewsWithIds.put(R.id.lblEventDate, 6);
        sViewsWithIds.put(R.id.prebiddingDateContainer, 7);
        sViewsWithIds.put(R.id.lblPreBiddingDate, 8);
        sViewsWithIds.put(R.id.lblLiveAuctionDate, 9);
        sViewsWithIds.put(R.id.btnAddToCalendar, 10);
        sViewsWithIds.put(R.id.btnRegisterToBid, 11);
        sViewsWithIds.put(R.id.layoutExpandableAuctionInfo, 12);
        sViewsWithIds.put(R.id.lblExpandableTextViewHeader, 13);
        sViewsWithIds.put(R.id.lblDescriptionHeader, 14);
        sViewsWithIds.put(R.id.lblDescription, 15);
        sViewsWithIds.put(R.id.lblViewingInfoHeader, 16);
        sViewsWithIds.put(R.id.lblViewingInfo, 17);
    }
    // views
    public final android.widget.Button btnAddToCalendar;
    public final android.widget.Button btnRegisterToBid;
    public final com.fentazo.auctions.ui.widget.NetworkImageView imgFeature;
    public final android.widget.LinearLayout layoutExpandableAuctionInfo;
    public final TextView lblDescription;
    public final TextView lblDescriptionHeader;
    public final TextView lblEventDate;
    public final TextView lblExpandableTextViewHeader;
    public final TextView lblLiveAuctionDate;
    public final TextView lblPreBiddingDate;
    public final TextView lblTitle;
    public final TextView lblViewingInfo;
    public final TextView lblViewingInfoHeader;
    public final ViewLiveNowBinding liveNowBadge;
    // variables
    private ColorManager mColorManager;

    /**
     * Slots 0 to 2 are the root and the two tagged containers whose tags the constructor clears
     * after mapping.
     */
    private final android.widget.ScrollView mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    private final android.widget.LinearLayout mboundView2;
    /**
     * Holds the same view object as mboundView2, since both are read from bindings[2].
     */
    public final android.view.View pendingRegistrationView;
    public final android.widget.LinearLayout prebiddingDateContainer;
    /**
     * Holds the same view object as mboundView1, since both are read from bindings[1].
     */
    public final android.view.View timedAuctionBadge;
    /* flag mapping
        flag 0 (0x1L): liveNowBadge
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/
    private long mDirtyFlags = -1;

    /**
     * The 1 passed to super is the count of observed local fields, matching localFieldId 0 (the
     * badge) that onFieldChange handles.
     */
    public FragmentClassicAuctionInfoBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 1);
        // One walk of the tree fills 18 slots, indices 0 to 17, using the include table and the id
        // map together.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.btnAddToCalendar = (android.widget.Button) bindings[10];
        this.btnRegisterToBid = (android.widget.Button) bindings[11];
        this.imgFeature = (com.fentazo.auctions.ui.widget.NetworkImageView) bindings[4];
        this.layoutExpandableAuctionInfo = (android.widget.LinearLayout) bindings[12];
        this.lblDescription = (TextView) bindings[15];
        this.lblDescriptionHeader = (TextView) bindings[14];
        this.lblEventDate = (TextView) bindings[6];
        this.lblExpandableTextViewHeader = (TextView) bindings[13];
        this.lblLiveAuctionDate = (TextView) bindings[9];
        this.lblPreBiddingDate = (TextView) bindings[8];
        this.lblTitle = (TextView) bindings[5];
        this.lblViewingInfo = (TextView) bindings[17];
        this.lblViewingInfoHeader = (TextView) bindings[16];
        this.liveNowBadge = (ViewLiveNowBinding) bindings[3];
        // Registers the badge as a child binding, so rebind requests raised by the badge are
        // routed through this binding.
        setContainedBinding(this.liveNowBadge);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clearing the tag removes the layout's binding marker, so the view carries no stale tag
        // once mapping is done.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.pendingRegistrationView = (android.view.View) bindings[2];
        this.pendingRegistrationView.setTag(null);
        this.prebiddingDateContainer = (android.widget.LinearLayout) bindings[7];
        this.timedAuctionBadge = (android.view.View) bindings[1];
        this.timedAuctionBadge.setTag(null);
        // setRootTag stores this binding on the root for later lookup; invalidateAll then marks
        // everything dirty so the first pass pushes the current manager.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x4, which the 0x6 mask in executeBindings treats like a colorManager change,
     * so a full refresh re-sends the manager. The badge is invalidated too so its own views
     * refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        liveNowBadge.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work means any local bit is set or the badge still has its own; the local check is
     * under the lock, the child check is not.
     */
    @Override
    public boolean hasPendingBindings() {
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

    /**
     * Returns false for any id other than colorManager, so a caller setting variables by id can
     * tell this layout does not use it; a non-ColorManager object under that id throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The field is written before bit 0x2 is set, so the next executeBindings reads the new value.
     * requestRebind schedules the pass rather than running it now, and null is stored and later
     * forwarded as null.
     */
    public void setColorManager(ColorManager colorManager) {
        this.mColorManager = colorManager;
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
     * localFieldId 0 is the only observed field, the badge binding; any other id reports no
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLiveNowBadge((ViewLiveNowBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets bit 0x1 and returns true. Bit 0x1 is outside the
     * 0x6 mask, so on its own it only leads to the badge's bindings being re-run.
     */
    private boolean onChangeLiveNowBadge(ViewLiveNowBinding liveNowBadge, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copying and clearing the flags under the lock means changes arriving during the pass set
     * fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ColorManager colorManager = mColorManager;

        // Mask 0x6 matches a colorManager change (0x2) or a full invalidation (0x4). After
        // construction the flags are 0x4, and 0x4 & 0x6 = 0x4 is non-zero, so the badge receives
        // the manager even while it is still null.
        if ((dirtyFlags & 0x6L) != 0) {

                liveNowBadge.setColorManager(colorManager);
        }
        // Runs the badge's pending bindings after it has been given the manager, so the child
        // updates in this same pass.
        executeBindingsOn(liveNowBadge);
    }

    public static FragmentClassicAuctionInfoBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil.inflate inflates the layout and returns the binding created for its root,
     * cast to this type.
     */
    public static FragmentClassicAuctionInfoBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentClassicAuctionInfoBinding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_classic_auction_info, root, attachToRoot, bindingComponent);
    }

    public static FragmentClassicAuctionInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentClassicAuctionInfoBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.fragment_classic_auction_info, null, false), bindingComponent);
    }

    public static FragmentClassicAuctionInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A view whose tag is not this layout's root tag, null included, is rejected with a
     * RuntimeException; a matching view gets a new binding on each call.
     */
    public static FragmentClassicAuctionInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_classic_auction_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentClassicAuctionInfoBinding(bindingComponent, view);
    }
}
