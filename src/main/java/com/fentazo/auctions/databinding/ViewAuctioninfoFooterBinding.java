/*
 * Binds the auction info footer layout to a color manager and paints the footer container's
 * background with the brand dark color. setColorManager stores the manager, sets bit 0x1 in a
 * dirty mask under the instance lock, and requests a rebind. executeBindings takes and clears the
 * mask, and when bit 0x1 or the full-rebind bit 0x2 is set, it turns the color into a drawable and
 * applies it. The constructor maps six view slots and sets the full-rebind bit, so the first pass
 * always runs.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class ViewAuctioninfoFooterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id fill slots 2 to 5. Slots 0 and 1 are found by layout tags, which the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lblFooterTitle, 2);
        sViewsWithIds.put(R.id.lblFooterDescription, 3);
        sViewsWithIds.put(R.id.lblFooterBid, 4);
        sViewsWithIds.put(R.id.lblView, 5);
    }
    // views
    public final android.widget.FrameLayout containerAuctionInfoFooter;
    public final android.view.View containerLotImage;
    public final android.widget.TextView lblFooterBid;
    public final android.widget.TextView lblFooterDescription;
    public final android.widget.TextView lblFooterTitle;
    public final android.widget.TextView lblView;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;
    // dirty flags: 0x1 colorManager, 0x2 full rebind
    private long mDirtyFlags = -1L;
    private final android.widget.RelativeLayout mboundView1;

    public ViewAuctioninfoFooterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 6 must cover the highest slot index, 5, used below.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.containerAuctionInfoFooter = (android.widget.FrameLayout) bindings[0];
        this.containerAuctionInfoFooter.setTag(null);
        this.containerLotImage = (android.view.View) bindings[1];
        this.containerLotImage.setTag(null);
        this.lblFooterBid = (android.widget.TextView) bindings[4];
        this.lblFooterDescription = (android.widget.TextView) bindings[3];
        this.lblFooterTitle = (android.widget.TextView) bindings[2];
        this.lblView = (android.widget.TextView) bindings[5];
        // This is the same slot-1 view already held by containerLotImage, here held with the
        // RelativeLayout type.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets only the full-rebind bit 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough, because the single check in executeBindings tests 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll until the next executeBindings clears
            // the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the colorManager id and returns false for any other, so a caller can tell the
     * variable is not part of this layout.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (BR.colorManager == variableId) {
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the manager, sets bit 0x1, notifies observers and schedules a pass. A null value is
     * allowed.
     */
    public void setColorManager(com.fentazo.auctions.automation.ColorManager ColorManager) {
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
        synchronized(this) {
            // Reading and clearing the mask together under the lock keeps a concurrent setter's
            // bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        android.graphics.drawable.Drawable colorManagerBrandDarkColorDrawable = null;
        int colorManagerBrandDarkColor = 0;

        // Both bits lead here. For example, with no color manager the color stays 0, and the
        // converter yields a ColorDrawable of 0, which is fully transparent.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.brandDarkColor
                    colorManagerBrandDarkColor = colorManager.getBrandDarkColor();
                }


                // read Converters.convertColorToDrawable(colorManager.brandDarkColor)
                colorManagerBrandDarkColorDrawable = (Converters.convertColorToDrawable(colorManagerBrandDarkColor));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the root container is restyled. The other views keep what the layout defines.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.containerAuctionInfoFooter, colorManagerBrandDarkColorDrawable);
        }
    }
    public static ViewAuctioninfoFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewAuctioninfoFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the footer layout, optionally attaches it to root, and builds
        // the binding.
        return android.databinding.DataBindingUtil.<ViewAuctioninfoFooterBinding>inflate(inflater, R.layout.view_auctioninfo_footer, root, attachToRoot, bindingComponent);
    }
    public static ViewAuctioninfoFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewAuctioninfoFooterBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and sends the root through bind for the tag check.
        return bind(inflater.inflate(R.layout.view_auctioninfo_footer, null, false), bindingComponent);
    }
    public static ViewAuctioninfoFooterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewAuctioninfoFooterBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, null included, by throwing a
        // RuntimeException.
        if (!"layout/view_auctioninfo_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewAuctioninfoFooterBinding(bindingComponent, view);
    }
}
