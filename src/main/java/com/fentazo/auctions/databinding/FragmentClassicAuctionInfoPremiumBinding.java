/*
 * Binds the premium classic auction info layout. The constructor maps the view tree into typed
 * view fields and an embedded live-now badge binding, then schedules a first rebind. The only
 * variable is a ColorManager: setColorManager stores it and sets a dirty bit, and executeBindings
 * then reads the button text colour from it and applies that colour and a themed background to
 * three buttons. It also forwards the manager to the badge binding and runs the badge's own
 * pending bindings. Dirty bits live in mDirtyFlags and are only touched under the instance lock.
 * The static inflate and bind factories create instances and check the layout's root tag.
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

public class FragmentClassicAuctionInfoPremiumBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(24);
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The view at index 1 hosts the view_live_now include, and mapBindings puts that include's
        // binding object into slot 6.
        sIncludes.setIncludes(1,
                new String[] {"view_live_now"},
                new int[] {6},
                new int[] {R.layout.view_live_now});
        // Slots 7 to 21 are views found only by id; the constructor casts them without clearing
        // their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgFeature, 7);
        sViewsWithIds.put(R.id.imgAuctionType, 8);
        sViewsWithIds.put(R.id.lblAuctionType, 9);
        sViewsWithIds.put(R.id.lblStatusMessage, 10);
        sViewsWithIds.put(R.id.lblTitle, 11);
        sViewsWithIds.put(R.id.lblEventDate, 12);
        sViewsWithIds.put(R.id.lblLocation, 13);
        sViewsWithIds.put(R.id.lblLotCount, 14);
        sViewsWithIds.put(R.id.btnAddToCalendar, 15);
        sViewsWithIds.put(R.id.lblDescriptionHeader, 16);
        sViewsWithIds.put(R.id.lblDescription, 17);
        sViewsWithIds.put(R.id.lblLocationDescriptionHeader, 18);
        sViewsWithIds.put(R.id.lblLocationDescription, 19);
        sViewsWithIds.put(R.id.lblViewingInfoHeader, 20);
        sViewsWithIds.put(R.id.lblViewingInfo, 21);
    }
    // views
    public final android.widget.Button btnAddToCalendar;
    /**
     * btnBidLive, btnRegisterToBid and btnViewLots are the only views whose colours
     * executeBindings sets directly; the other view fields are lookups for callers.
     */
    public final android.widget.Button btnBidLive;
    public final android.widget.Button btnRegisterToBid;
    public final android.widget.Button btnViewLots;
    public final android.widget.ImageView imgAuctionType;
    public final android.widget.ImageView imgFeature;
    public final TextView lblAuctionType;
    public final TextView lblDescription;
    public final TextView lblDescriptionHeader;
    public final TextView lblEventDate;
    public final TextView lblLocation;
    public final TextView lblLocationDescription;
    public final TextView lblLocationDescriptionHeader;
    public final TextView lblLotCount;
    public final TextView lblStatusMessage;
    public final TextView lblTitle;
    public final TextView lblViewingInfo;
    public final TextView lblViewingInfoHeader;
    public final ViewLiveNowBinding liveNowBadge;
    // variables
    private ColorManager mColorManager;

    /**
     * Slots 0 to 2 are the root and the two tagged containers; their tags are cleared once mapping
     * is done.
     */
    private final android.widget.ScrollView mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView2;
    /**
     * Holds the same view object as mboundView2, since both are read from bindings[2].
     */
    public final android.view.View pendingRegistrationView;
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
    public FragmentClassicAuctionInfoPremiumBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 1);
        // One walk of the tree fills 22 slots, indices 0 to 21, using the include table and the id
        // map.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.btnAddToCalendar = (android.widget.Button) bindings[15];
        this.btnBidLive = (android.widget.Button) bindings[5];
        // The three buttons in slots 3 to 5 are restyled in executeBindings, so their binding tags
        // are cleared here like the containers'.
        this.btnBidLive.setTag(null);
        this.btnRegisterToBid = (android.widget.Button) bindings[4];
        this.btnRegisterToBid.setTag(null);
        this.btnViewLots = (android.widget.Button) bindings[3];
        this.btnViewLots.setTag(null);
        this.imgAuctionType = (android.widget.ImageView) bindings[8];
        this.imgFeature = (android.widget.ImageView) bindings[7];
        this.lblAuctionType = (TextView) bindings[9];
        this.lblDescription = (TextView) bindings[17];
        this.lblDescriptionHeader = (TextView) bindings[16];
        this.lblEventDate = (TextView) bindings[12];
        this.lblLocation = (TextView) bindings[13];
        this.lblLocationDescription = (TextView) bindings[19];
        this.lblLocationDescriptionHeader = (TextView) bindings[18];
        this.lblLotCount = (TextView) bindings[14];
        this.lblStatusMessage = (TextView) bindings[10];
        this.lblTitle = (TextView) bindings[11];
        this.lblViewingInfo = (TextView) bindings[21];
        this.lblViewingInfoHeader = (TextView) bindings[20];
        this.liveNowBadge = (ViewLiveNowBinding) bindings[6];
        // Registers the badge as a child binding, so rebind requests raised by the badge are
        // routed through this binding.
        setContainedBinding(this.liveNowBadge);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.pendingRegistrationView = (android.view.View) bindings[2];
        this.pendingRegistrationView.setTag(null);
        this.timedAuctionBadge = (android.view.View) bindings[1];
        this.timedAuctionBadge.setTag(null);
        // setRootTag stores this binding on the root; invalidateAll then marks everything dirty so
        // the first pass styles the buttons.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x4, which the 0x6 mask treats like a colorManager change, so a full refresh
     * restyles all three buttons; the badge is invalidated too.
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
     * Returns false for any id other than colorManager; a non-ColorManager object under that id
     * throws ClassCastException.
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
     * The field is written before bit 0x2 is set, so the scheduled pass reads the new value;
     * requestRebind defers the work instead of running it now.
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
     * localFieldId 0 is the only observed field, the badge binding; other ids report no change.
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
     * Only a whole-object change (BR._all) sets bit 0x1; that bit is outside the 0x6 mask, so it
     * restyles no buttons and only leads to the badge's bindings being re-run.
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
     * Copying and clearing the flags under the lock means changes arriving mid-pass set fresh bits
     * for the next pass instead of being lost.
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
        // Stays 0 when no manager is set; as an Android colour int, 0 is fully transparent, so the
        // buttons' text would not show.
        int colorManagerBtnTextColor = 0;

        // Mask 0x6 matches a colorManager change (0x2) or a full invalidation (0x4). After
        // construction the flags are 0x4, so this branch runs on the first pass even with a null
        // manager.
        if ((dirtyFlags & 0x6L) != 0) {

                // The getter is called only when a manager is present; with null the colour keeps
                // its default of 0.
                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        // Applies the value read above under the same mask, so reading and applying always happen
        // in the same pass.
        if ((dirtyFlags & 0x6L) != 0) {

                btnBidLive.setTextColor(colorManagerBtnTextColor);
                // The manager itself, possibly null, is handed to the adapter, which chooses the
                // button background from it.
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnBidLive, colorManager);
                btnRegisterToBid.setTextColor(colorManagerBtnTextColor);
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnRegisterToBid, colorManager);
                btnViewLots.setTextColor(colorManagerBtnTextColor);
                com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnViewLots, colorManager);
                // The badge gets the same manager before its bindings run below, so it updates in
                // this pass.
                liveNowBadge.setColorManager(colorManager);
        }
        executeBindingsOn(liveNowBadge);
    }

    public static FragmentClassicAuctionInfoPremiumBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentClassicAuctionInfoPremiumBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates the premium layout and returns the binding created for
        // its root, cast to this type.
        return (FragmentClassicAuctionInfoPremiumBinding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_classic_auction_info_premium, root, attachToRoot, bindingComponent);
    }

    public static FragmentClassicAuctionInfoPremiumBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentClassicAuctionInfoPremiumBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.fragment_classic_auction_info_premium, null, false), bindingComponent);
    }

    public static FragmentClassicAuctionInfoPremiumBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A view whose tag is not this layout's root tag, null included, is rejected with a
     * RuntimeException; a matching view gets a new binding on each call.
     */
    public static FragmentClassicAuctionInfoPremiumBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_classic_auction_info_premium_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentClassicAuctionInfoPremiumBinding(bindingComponent, view);
    }
}
