/*
 * Binds the premium variant of the menu drawer layout to an IconManager and a ColorManager, with
 * the same 21 view slots and fields as the standard drawer. Building the object casts every slot
 * into a field and calls invalidateAll, so the first pass writes both bound views. Setters record
 * which manager changed as a bit in mDirtyFlags and request a rebind. executeBindings clears those
 * bits atomically and uses them to choose between repainting the container background and
 * reapplying the logo. inflate and bind create instances and accept only roots tagged for the
 * premium layout.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class MenuDrawerPremiumBinding extends ViewDataBinding {
    /**
     * Null because this layout pulls in no other layouts, so mapBindings resolves no included
     * bindings.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * View ID to slot table; slots 0, 1 and 2 are omitted because they are found by tag, and every
     * value must agree with the array index read in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_schedule_pickup, 3);
        sViewsWithIds.put(R.id.lblSchedulePickup, 4);
        sViewsWithIds.put(R.id.lblUpcomingAuctions, 5);
        sViewsWithIds.put(R.id.lblBrowse, 6);
        sViewsWithIds.put(R.id.lblAuctionResults, 7);
        sViewsWithIds.put(R.id.lblFlashAuctions, 8);
        sViewsWithIds.put(R.id.lblCalendar, 9);
        sViewsWithIds.put(R.id.lblDepartments, 10);
        sViewsWithIds.put(R.id.lblLogin, 11);
        sViewsWithIds.put(R.id.lblSell, 12);
        sViewsWithIds.put(R.id.lblWatchedLots, 13);
        sViewsWithIds.put(R.id.lblMyBids, 14);
        sViewsWithIds.put(R.id.lblMyPastBids, 15);
        sViewsWithIds.put(R.id.lblWatchedArtists, 16);
        sViewsWithIds.put(R.id.lblTerms, 17);
        sViewsWithIds.put(R.id.lblAboutUs, 18);
        sViewsWithIds.put(R.id.lblHelp, 19);
        sViewsWithIds.put(R.id.lblDebugVersion, 20);
    }
    // views
    public final android.widget.LinearLayout containerMenuDrawer;
    /**
     * Exposed for callers only; no dirty bit leads to a write on this view.
     */
    public final android.widget.LinearLayout layoutSchedulePickup;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblAboutUs;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblAuctionResults;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblBrowse;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblCalendar;
    public final android.widget.TextView lblDebugVersion;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblDepartments;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblFlashAuctions;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblHelp;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblLogin;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblMyBids;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblMyPastBids;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblSchedulePickup;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblSell;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblTerms;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblUpcomingAuctions;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblWatchedArtists;
    public final com.fentazo.auctions.ui.widget.MenuItemView lblWatchedLots;
    /**
     * Only the setLogo call in executeBindings writes to this view, so it stays private.
     */
    private final android.widget.ImageView imgLogo;
    public final com.fentazo.auctions.ui.widget.ObservableScrollView scrollView;
    // variables
    private com.fentazo.auctions.automation.IconManager mIconManager;
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    /**
     * All bits set at start, so the binding reports pending work from the moment it is built. Bit
     * 0x1 is the icon manager, 0x2 the color manager and 0x4 invalidateAll.
     */
    private long mDirtyFlags = -1L;


    public MenuDrawerPremiumBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count must exceed the highest slot, 20, or the later casts would read past the
        // mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.containerMenuDrawer = (android.widget.LinearLayout) bindings[1];
        // Tag-located views (slots 0 to 2) have their tags cleared after capture, before
        // setRootTag marks the root.
        this.containerMenuDrawer.setTag(null);
        this.layoutSchedulePickup = (android.widget.LinearLayout) bindings[3];
        this.lblAboutUs = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[18];
        this.lblAuctionResults = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[7];
        this.lblBrowse = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[6];
        this.lblCalendar = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[9];
        this.lblDebugVersion = (android.widget.TextView) bindings[20];
        this.lblDepartments = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[10];
        this.lblFlashAuctions = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[8];
        this.lblHelp = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[19];
        this.lblLogin = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[11];
        this.lblMyBids = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[14];
        this.lblMyPastBids = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[15];
        this.lblSchedulePickup = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[4];
        this.lblSell = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[12];
        this.lblTerms = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[17];
        this.lblUpcomingAuctions = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[5];
        this.lblWatchedArtists = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[16];
        this.lblWatchedLots = (com.fentazo.auctions.ui.widget.MenuItemView) bindings[13];
        this.imgLogo = (android.widget.ImageView) bindings[2];
        this.imgLogo.setTag(null);
        this.scrollView = (com.fentazo.auctions.ui.widget.ObservableScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Without this the views would stay unset until a manager is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites any pending bits with 0x4, which both masks in executeBindings include, so
        // the next pass redraws the background and the logo alike.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters and executeBindings use, so it sees
        // either the bits before a pass or the cleared value after it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case BR.colorManager :
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                break;
            case BR.iconManager :
                setIconManager((com.fentazo.auctions.automation.IconManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Assigns the field first and then sets bit 0x1, so the rebind it schedules reads the new icon
     * manager; null is passed on to setLogo as is.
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
     * Sets bit 0x2. With flags 0x3 after setting both managers, 0x3 & 0x6 = 2 and 0x3 & 0x5 = 1,
     * so both views are refreshed in one pass.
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
            // Taking the bits and resetting them inside one lock means a concurrent setter's bit
            // survives for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.IconManager iconManager = mIconManager;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        // Defaults to 0 if the color manager is null, which yields a transparent background.
        int colorManagerMenuDrawerBackgroundColor = 0;

        // Mask 0x6 admits a color manager change or a full rebind; an icon-only change (0x1) skips
        // the color read.
        if ((dirtyFlags & 0x6L) != 0) {



                if (colorManager != null) {
                    // read colorManager.menuDrawerBackgroundColor
                    colorManagerMenuDrawerBackgroundColor = colorManager.getMenuDrawerBackgroundColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.containerMenuDrawer, android.databinding.adapters.Converters.convertColorToDrawable(colorManagerMenuDrawerBackgroundColor));
        }
        // Runs for the icon bit or the full-rebind bit: 0x1 & 0x5 = 1 and 0x4 & 0x5 = 4.
        if ((dirtyFlags & 0x5L) != 0) {

            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setLogo(this.imgLogo, iconManager);
        }
    }
    public static MenuDrawerPremiumBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component, leaving parent and attach flag as given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MenuDrawerPremiumBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MenuDrawerPremiumBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.menu_drawer_premium, root, attachToRoot, bindingComponent);
    }
    public static MenuDrawerPremiumBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MenuDrawerPremiumBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then goes through bind so the tag is verified.
        return bind(inflater.inflate(R.layout.menu_drawer_premium, null, false), bindingComponent);
    }
    public static MenuDrawerPremiumBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MenuDrawerPremiumBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view that was not inflated from the premium drawer layout; the
        // exception message includes the tag found.
        if (!"layout/menu_drawer_premium_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MenuDrawerPremiumBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): iconManager
        flag 1 (0x2L): colorManager
        flag 2 (0x4L): null
    flag mapping end*/
}
