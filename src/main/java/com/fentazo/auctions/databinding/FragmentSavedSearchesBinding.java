/*
 * Binds the saved-searches layout to a ColorManager so that the new-search button takes its text
 * color and themed background from it. The constructor maps the layout's views into fields and
 * then marks the whole binding dirty. setColorManager records a change bit and asks for a rebind.
 * executeBindings later reads and clears the bits under the lock, and recolors the button only
 * when either bit is set.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentSavedSearchesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots in the bindings array: viewContent goes to slot 2 and list to slot 3,
     * so mapBindings can place views that are found by id.
     */
    private static final SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.viewContent, 2);

        sViewsWithIds.put(R.id.list, 3);

    }

    public final Button btnNewSearchEntry;

    public final RecyclerView list;

    /**
     * Bit 0x1 marks a new ColorManager and bit 0x2 marks a full refresh. Starting at -1 sets every
     * bit, so the binding counts as pending until the first pass clears it.
     */
    private long mDirtyFlags = -1;

    private ColorManager mColorManager;

    private final RelativeLayout rootLayout;

    public final LinearLayout viewContent;

    public FragmentSavedSearchesBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // The array has four slots: 0 is the root layout, 1 is the button, and 2 and 3 come from
        // the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.btnNewSearchEntry = (Button) bindings[1];

        // Nulling the tag drops the marker that mapBindings located this view by, which leaves the
        // tag free for other use.
        this.btnNewSearchEntry.setTag(null);

        this.list = (RecyclerView) bindings[3];

        this.rootLayout = (RelativeLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.viewContent = (LinearLayout) bindings[2];

        // Associates this binding with the root view, so DataBindingUtil can later return it for
        // that view.
        setRootTag(root);

        // Sets the flags to 0x2, which passes the 0x3 mask, so the first pass applies colors even
        // if setColorManager is never called.
        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        // Every read and write of mDirtyFlags happens under this lock, so a setter and
        // executeBindings never interleave on it.
        synchronized (this) {

            mDirtyFlags = 0x2L;

        }

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            return mDirtyFlags != 0;

        }

    }

    @Override

    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        // Only BR.colorManager is handled here; any other id returns false, which tells the caller
        // that this layout has no such variable.
        switch (variableId) {

            case BR.colorManager :

                setColorManager((ColorManager) variable);

                variableSet = true;

                break;

            default:

                variableSet = false;

                break;

        }

        return variableSet;

    }

    public void setColorManager(ColorManager ColorManager) {

        this.mColorManager = ColorManager;

        synchronized (this) {

            // OR keeps any pending refresh bit: 0x2 | 0x1 gives 0x3, and one pass then covers
            // both.
            mDirtyFlags |= 0x1L;

        }

        notifyPropertyChanged(BR.colorManager);

        super.requestRebind();

    }

    public ColorManager getColorManager() {

        return mColorManager;

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        int btnTextColor = 0;

        ColorManager colorManager = mColorManager;

        // Matches either bit: after only setColorManager the flags are 0x1, and 0x1 & 0x3 = 1, so
        // the button is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {

            // With no ColorManager the text color stays 0, the color int with zero alpha, and the
            // null manager is still passed on to setThemedBackground.
            if (colorManager != null) {

                btnTextColor = colorManager.getBtnTextColor();

            }

        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.btnNewSearchEntry.setTextColor(btnTextColor);

            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnNewSearchEntry, colorManager);

        }

    }

    public static FragmentSavedSearchesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSavedSearchesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {

        return DataBindingUtil.<FragmentSavedSearchesBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_saved_searches, root, attachToRoot, bindingComponent);

    }

    public static FragmentSavedSearchesBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSavedSearchesBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {

        // Inflates with no parent and no attachment, then runs the tag check in bind.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_saved_searches, null, false), bindingComponent);

    }

    public static FragmentSavedSearchesBinding bind(View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSavedSearchesBinding bind(View view, DataBindingComponent bindingComponent) {

        // Only the root of this layout carries this tag; a view from any other layout is rejected,
        // with its actual tag included in the message.
        if (!"layout/fragment_saved_searches_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }

        return new FragmentSavedSearchesBinding(bindingComponent, view);

    }

}
