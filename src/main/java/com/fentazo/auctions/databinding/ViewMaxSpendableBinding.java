/*
 * Binds the view_max_spendable layout and keeps its label's text color in step with a ColorManager
 * variable. The constructor collects the layout's views into fields through mapBindings and then
 * marks everything dirty. setColorManager stores a new manager and flags it. executeBindings later
 * reads and clears those flags under the object lock and pushes the manager's theme color onto
 * lblMaxSpendable. The static inflate and bind overloads build instances, and bind refuses any
 * view whose tag doesn't name this layout.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;

public class ViewMaxSpendableBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array mapBindings returns. Slots 0 and 1 are not listed here;
     * they hold the root and lblMaxSpendable, which the constructor reaches without an id entry.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.containerMaxSpendable, 2);
        sViewsWithIds.put(R.id.inputMaxSpendable, 3);
        sViewsWithIds.put(R.id.btnEdit, 4);
        sViewsWithIds.put(R.id.btnSave, 5);
    }

    // views
    @NonNull
    public final android.widget.Button btnEdit;
    @NonNull
    public final android.widget.Button btnSave;
    @NonNull
    public final android.widget.LinearLayout containerMaxSpendable;
    @NonNull
    public final android.widget.EditText inputMaxSpendable;
    @NonNull
    public final android.widget.TextView lblMaxSpendable;
    @NonNull
    public final android.widget.LinearLayout viewMaxSpendable;
    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    /**
     * Bit 0x1 means the ColorManager changed and bit 0x2 means a full rebind. Starting at -1 sets
     * every bit until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ViewMaxSpendableBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots, indexes 0 to 5. Each cast below expects the layout to put a view of that type
        // in that slot, and throws ClassCastException here if it doesn't.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnEdit = (android.widget.Button) bindings[4];
        this.btnSave = (android.widget.Button) bindings[5];
        this.containerMaxSpendable = (android.widget.LinearLayout) bindings[2];
        this.inputMaxSpendable = (android.widget.EditText) bindings[3];
        this.lblMaxSpendable = (android.widget.TextView) bindings[1];
        // Tags are cleared only on the label and the root, the two views not found by id; the four
        // id-found views keep theirs.
        this.lblMaxSpendable.setTag(null);
        this.viewMaxSpendable = (android.widget.LinearLayout) bindings[0];
        this.viewMaxSpendable.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit and schedules the first executeBindings, so the label gets a
        // color even if setColorManager is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR drops any pending 0x1 bit. That loses nothing, since 0x2
            // alone passes every 0x3 check in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while executeBindings hasn't yet consumed the flags, that is after construction,
     * invalidateAll or setColorManager.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.colorManager :
                // Any id other than BR.colorManager is left unhandled and reported as false. A
                // value of the wrong type for this id throws ClassCastException from the cast.
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                return true;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted; the next executeBindings then sets the label's text color to 0.
     */
    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear of the colorManager change before the rebind is
        // requested.
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    /**
     * No observable fields are tracked, because the super constructor got a count of 0, so there
     * is never a field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock means a setColorManager arriving during this pass sets
        // a fresh bit and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        int colorManagerGetThemeColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null manager the color stays 0, which Android treats as fully transparent.
            // For example, after setColorManager(null) the label's text becomes transparent.
            if(colorManager != null) {
                // read colorManager.getThemeColor()
                colorManagerGetThemeColor = colorManager.getThemeColor();
            }
        }
            // Example: after invalidateAll, dirtyFlags is 0x2 and 0x2 & 0x3 = 0x2, so the color is
            // applied. After only setColorManager it is 0x1 and 0x1 & 0x3 = 0x1, so the color is
            // applied too.
            if ((dirtyFlags & 0x3L) != 0) {
                this.lblMaxSpendable.setTextColor(colorManagerGetThemeColor);
            }
    }

    public static ViewMaxSpendableBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Goes through DataBindingUtil with the layout id and leaves attaching to root to it. The cast
     * expects it to return this class for view_max_spendable.
     */
    public static ViewMaxSpendableBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ViewMaxSpendableBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_max_spendable, root, attachToRoot, bindingComponent);
    }
    public static ViewMaxSpendableBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then binds the detached view through the tag
     * check.
     */
    public static ViewMaxSpendableBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_max_spendable, null, false), bindingComponent);
    }
    public static ViewMaxSpendableBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewMaxSpendableBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // A null or different tag fails equals and throws, so only a root whose tag is exactly
        // this string is accepted.
        if (!"layout/view_max_spendable_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMaxSpendableBinding(bindingComponent, view);
    }
}
