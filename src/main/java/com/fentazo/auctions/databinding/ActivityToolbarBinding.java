/*
 * Connects the toolbar layout's toolbar to a ColorManager and paints the toolbar background with
 * the manager's toolbar colour. setColorManager stores the manager, sets bit 0 in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears the flags under the lock and sets the
 * background. The root content frame and the crouton container are found by id and exposed for
 * callers but are never bound to data. Static inflate and bind methods create an instance from
 * activity_toolbar and check the root view's tag.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class ActivityToolbarBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These two views are found by their ids and placed in slots 2 and 3. They carry no binding,
     * so unlike the toolbar and root their tags are left as they are.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.root_content, 2);
        sViewsWithIds.put(R.id.croutonContainer, 3);
    }
    // views
    public final android.widget.FrameLayout croutonContainer;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.FrameLayout rootContent;
    public final android.support.v7.widget.Toolbar toolbar;
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    public ActivityToolbarBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // There are four slots: 0 is the root RelativeLayout, 1 is the toolbar, and 2 and 3 come
        // from the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.croutonContainer = (android.widget.FrameLayout) bindings[3];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rootContent = (android.widget.FrameLayout) bindings[2];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);
        // After this call bit 1 is the only one set, and the 0x3 mask in executeBindings includes
        // it, so the first pass paints the toolbar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 has no variable of its own; it exists only to force a full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This returns true from construction until a pass clears the flags, and again after
            // any setter call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.colorManager is accepted here; any other id leaves the binding unchanged and returns
     * false.
     */
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager :
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The new manager is applied only on the next executeBindings. Changes inside the same manager
     * object are not picked up, because onFieldChange observes nothing.
     */
    public void setColorManager(@android.support.annotation.Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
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
        // Taking and clearing the flags in one lock means a setter that races this pass marks its
        // bit again rather than having it cleared without being applied.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorManagerToolbarColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // The mask 0x3 covers both setColorManager (bit 0) and invalidateAll (bit 1). Either one
        // makes the colour be read here and applied below.
        if ((dirtyFlags & 0x3L) != 0) {
                // When colorManager is null the colour stays 0, and the toolbar background is
                // still replaced with a drawable made from 0.
                if (colorManager != null) {
                    // read colorManager.toolbarColor
                    colorManagerToolbarColor = colorManager.getToolbarColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, android.databinding.adapters.Converters.convertColorToDrawable(colorManagerToolbarColor));
        }
    }

    public static ActivityToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // This goes through DataBindingUtil with the activity_toolbar layout and casts the result
        // to this class.
        return (ActivityToolbarBinding) DataBindingUtil.inflate(inflater, R.layout.activity_toolbar, root, attachToRoot, bindingComponent);
    }
    public static ActivityToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityToolbarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_toolbar, null, false), bindingComponent);
    }
    public static ActivityToolbarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityToolbarBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root inflated from a different layout, or one without a tag, throws here before any
        // view is mapped.
        if (!"layout/activity_toolbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityToolbarBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): null
    flag mapping end*/
}
