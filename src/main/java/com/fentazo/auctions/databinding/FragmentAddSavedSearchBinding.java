/*
 * Binds the add-saved-search form to a ColorManager, giving its two buttons the manager's button
 * text color and a themed background. Changes are recorded as bits in mDirtyFlags; the binding
 * does no view work until executeBindings runs. That method snapshots and clears the bits under
 * the lock, reads the color once and applies it to both buttons. The inflate and bind overloads
 * all reach the constructor, which maps six view slots and schedules a full first pass.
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

public class FragmentAddSavedSearchBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two search fields and the spinner are found by id into slots 3 to 5. The buttons and
     * root come from binding tags in slots 0 to 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txtSearchTerm, 3);
        sViewsWithIds.put(R.id.txtSearchName, 4);
        sViewsWithIds.put(R.id.spinner_notify_me, 5);
    }
    // views
    public final android.widget.Button btnSaveSearch;
    public final android.widget.Button btnShowResults;
    private final android.widget.RelativeLayout boundView0;
    public final android.widget.Spinner spinnerNotifyMe;
    public final android.widget.EditText txtSearchName;
    public final android.widget.EditText txtSearchTerm;
    // variables
    private ColorManager mColorManager;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentAddSavedSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnSaveSearch = (android.widget.Button) bindings[1];
        // Clearing the tag that mapBindings used to locate each tagged view. The id-mapped fields
        // and spinner are not re-tagged.
        this.btnSaveSearch.setTag(null);
        this.btnShowResults = (android.widget.Button) bindings[2];
        this.btnShowResults.setTag(null);
        this.boundView0 = (android.widget.RelativeLayout) bindings[0];
        this.boundView0.setTag(null);
        this.spinnerNotifyMe = (android.widget.Spinner) bindings[5];
        this.txtSearchName = (android.widget.EditText) bindings[4];
        this.txtSearchTerm = (android.widget.EditText) bindings[3];
        setRootTag(root);
        // Sets the flags to 0x2, so the buttons are styled on the first pass even without a
        // ColorManager.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is still set, including the lone 0x2 left by the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
        case BR.colorManager :
            setColorManager((ColorManager) variable);
            break;
        default:
            // Ids other than colorManager report false rather than throwing.
            variableSet = false;
            break;
        }
        return variableSet;
    }

    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            // OR rather than assignment, so a pending 0x2 survives: 0x2 becomes 0x3 and one pass
            // covers both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        // Listeners hear of the change before the rebind is scheduled. The views themselves change
        // only in executeBindings.
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags out under the lock means a setter racing with this pass re-marks its
        // bit and triggers one more pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerBtnTextColor = 0;
        ColorManager colorManager = mColorManager;

        // Either bit selects this branch. For example, setColorManager(null) leaves flags 0x1, the
        // pass runs, and the text color stays 0.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.btnTextColor
                    colorManagerBtnTextColor = colorManager.getBtnTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The same color value goes to both buttons, so they always show matching text.
            this.btnSaveSearch.setTextColor(colorManagerBtnTextColor);
            // The adapter receives the manager exactly as stored, null included, so any null
            // handling rests with ColorBindingAdapter.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnSaveSearch, colorManager);
            this.btnShowResults.setTextColor(colorManagerBtnTextColor);
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnShowResults, colorManager);
        }
    }

    public static FragmentAddSavedSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAddSavedSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentAddSavedSearchBinding)DataBindingUtil.<FragmentAddSavedSearchBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_add_saved_search, root, attachToRoot, bindingComponent);
    }
    public static FragmentAddSavedSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAddSavedSearchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, and bind then checks its tag before building the
        // binding.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_add_saved_search, null, false), bindingComponent);
    }
    public static FragmentAddSavedSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAddSavedSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, reporting the tag it found.
        if (!"layout/fragment_add_saved_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAddSavedSearchBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
