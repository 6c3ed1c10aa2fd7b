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
 * Binding for the artist block; it has a multi-root constructor and only the inflate methods that
 * pass a parent.
 */
public class ViewItemArtistBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views found by id, not by binding tag; slots 4 to 6 follow the root and three tagged
        // labels.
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
     * Takes an array of roots, so the layout can hand over several top-level views; the first is
     * the binding's root.
     */
    public ViewItemArtistBinding(DataBindingComponent bindingComponent, View[] root) {
        super(bindingComponent, root[0], 0);
        // Seven slots: 0 container, 1 artist header, 2 printer header, 3 printer label, 4 to 6
        // from the id table.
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
                // Only bit 0x2 is used here, since the configuration manager never marks anything
                // dirty.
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
     * Only stores the value: it sets no dirty bit, sends no notification and asks for no rebind,
     * so nothing on screen changes from this call.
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
        // Only a full invalidate reapplies the header text; a new ConfigurationManager alone never
        // reaches this branch.
        if ((dirtyFlags & 0x2L) != 0) {
            // The header string is read from resources each time, so it follows the current
            // configuration's locale.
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
    public static ViewItemArtistBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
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
    public static ViewItemArtistBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewItemArtistBinding>inflate(inflater, R.layout.view_item_artist, root, attachToRoot, bindingComponent);
    }
}
