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
import com.fentazo.auctions.automation.adapter.ColorBindingAdapter;

/**
 * Premium variant of the artist block; same mapping and behaviour, bound to
 * view_item_artist_premium.
 */
public class ViewItemArtistPremiumBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views found by id take slots 4 to 6, after the root and the three tagged labels.
        sViewsWithIds.put(R.id.imgFollow, 4);
        sViewsWithIds.put(R.id.btnWatchArtist, 5);
        sViewsWithIds.put(R.id.lblArtist, 6);
    }
    // views
    public final android.widget.TextView btnWatchArtist;
    public final android.widget.LinearLayout containerArtist;
    public final android.widget.ImageView imgFollow;
    public final android.widget.TextView lblArtist;
    public final android.widget.TextView lblArtistHeader;
    public final android.widget.TextView lblPrinter;
    public final android.widget.TextView lblPrinterHeader;
    // variables
    private com.fentazo.auctions.automation.ConfigurationManager mConfigurationManager;
    private long mDirtyFlags = -1L;

    /**
     * Multi-root constructor; root[0] becomes the binding root, so the array must not be empty.
     */
    public ViewItemArtistPremiumBinding(DataBindingComponent bindingComponent, View[] root) {
        super(bindingComponent, root[0], 0);
        // Seven slots in the same order as the standard artist binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnWatchArtist = (android.widget.TextView) bindings[5];
        this.containerArtist = (android.widget.LinearLayout) bindings[0];
        this.containerArtist.setTag(null);
        this.imgFollow = (android.widget.ImageView) bindings[4];
        this.lblArtist = (android.widget.TextView) bindings[6];
        this.lblArtistHeader = (android.widget.TextView) bindings[1];
        this.lblArtistHeader.setTag(null);
        this.lblPrinter = (android.widget.TextView) bindings[3];
        this.lblPrinter.setTag(null);
        this.lblPrinterHeader = (android.widget.TextView) bindings[2];
        this.lblPrinterHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 is the only one this binding ever sets.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 8 is handled; a value of another type at that id throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.configurationManager :
                setConfigurationManager((com.fentazo.auctions.automation.ConfigurationManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the manager only; no rebind follows, so the view ignores later changes to it.
     */
    public void setConfigurationManager(com.fentazo.auctions.automation.ConfigurationManager configurationManager) {
        this.mConfigurationManager = configurationManager;
    }
    public com.fentazo.auctions.automation.ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Header text is applied only on a full invalidate.
        if ((dirtyFlags & 0x2L) != 0) {
            ColorBindingAdapter.modifyTextIfNeeded(this.lblArtistHeader, this.lblArtistHeader.getResources().getString(R.string.details_artist_header));
        }
    }

    /**
     * Creates, inflates, and binds a view.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param root An optional parent view for the inflated binding. If root is not null, the view is
     * both added to the root as a child (if attachToRoot is true) and returned as the binding's root.
     * @param attachToRoot Whether the inflated view should be added as a child of root. If false,
     * root is only used to get LayoutParams when inflating the view.
     */
    public static ViewItemArtistPremiumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Creates, inflates, and binds a view.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param root An optional parent view for the inflated binding. If root is not null, the view is
     * both added to the root as a child (if attachToRoot is true) and returned as the binding's root.
     * @param attachToRoot Whether the inflated view should be added as a child of root. If false,
     * root is only used to get LayoutParams when inflating the view.
     * @param bindingComponent The DataBindingComponent to use with the binding
     */
    public static ViewItemArtistPremiumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewItemArtistPremiumBinding>inflate(inflater, R.layout.view_item_artist_premium, root, attachToRoot, bindingComponent);
    }
}
