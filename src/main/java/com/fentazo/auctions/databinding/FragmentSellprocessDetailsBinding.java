/*
 * Binds the sell-process details layout, which holds a next button and three included sub-layouts
 * for description, dimensions and contact. A single ColorManager set on this binding colors the
 * button and is handed down to each of the three child bindings on every pass in which the color
 * bits are set. invalidateAll and hasPendingBindings extend to the children, so a refresh or
 * pending check covers the whole tree. executeBindings first applies its own flagged work and then
 * always runs the children's pending bindings, in the order description, dimensions, contact.
 */
package com.fentazo.auctions.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentSellprocessDetailsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {

        // Six slots in total; the includes table below fills slots 3 to 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);

        // The three layouts are included under the view in slot 1. Each name is paired by position
        // with its slot (3, 4, 5) and its layout resource.
        sIncludes.setIncludes(1, new String[] { "view_sellprocess_description", "view_sellprocess_dimensions", "view_sellprocess_contact" }, new int[] { 3, 4, 5 }, new int[] { com.fentazo.auctions.R.layout.view_sellprocess_description, com.fentazo.auctions.R.layout.view_sellprocess_dimensions,
                                                                                                                                                                                                            com.fentazo.auctions.R.layout.view_sellprocess_contact });

        // No views are located by id here, so only tagged views and includes fill the array.
        sViewsWithIds = null;

    }

    public final Button btnNext;

    private final ViewSellprocessContactBinding contactBinding;

    private final ViewSellprocessDescriptionBinding descriptionBinding;

    private final ViewSellprocessDimensionsBinding dimensionsBinding;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 marks a new ColorManager and bit 0x2 marks a full refresh. The value -1 sets all
     * bits until the first pass.
     */
    private long mDirtyFlags = -1;

    private ColorManager mColorManager;

    private final LinearLayout layoutFirst;

    private final LinearLayout layoutSecond;

    public FragmentSellprocessDetailsBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Slot 0 is layoutFirst, slot 1 is layoutSecond, which hosts the includes, and slot 2 is
        // btnNext.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        this.btnNext = (Button) bindings[2];

        this.btnNext.setTag(null);

        this.layoutFirst = (LinearLayout) bindings[0];

        this.layoutFirst.setTag(null);

        this.layoutSecond = (LinearLayout) bindings[1];

        this.layoutSecond.setTag(null);

        // Each included layout arrives in its slot as a ready binding rather than a plain view.
        this.descriptionBinding = (ViewSellprocessDescriptionBinding) bindings[3];

        // Registering the child ties it to this binding, so it follows this binding's lifecycle.
        setContainedBinding(this.descriptionBinding);

        this.dimensionsBinding = (ViewSellprocessDimensionsBinding) bindings[4];

        setContainedBinding(this.dimensionsBinding);

        this.contactBinding = (ViewSellprocessContactBinding) bindings[5];

        setContainedBinding(this.contactBinding);

        setRootTag(root);

        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        synchronized (this) {

            mDirtyFlags = 0x2L;

        }

        // Each child's own dirty flags are reset too; otherwise a full refresh would redo only
        // this layout's button and leave the children stale.
        descriptionBinding.invalidateAll();

        dimensionsBinding.invalidateAll();

        contactBinding.invalidateAll();

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            // Own bits are checked first. Each child is then asked in turn, and the first one with
            // work makes this return true.
            if (mDirtyFlags != 0) { return true; }

        }

        if (descriptionBinding.hasPendingBindings()) { return true; }

        if (dimensionsBinding.hasPendingBindings()) { return true; }

        if (contactBinding.hasPendingBindings()) { return true; }

        return false;

    }

    @Override

    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        switch (variableId) {

            case BR.colorManager :

                // Only BR.colorManager is accepted; any other id returns false.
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

            // OR preserves a pending 0x2, giving 0x3, so one pass handles both the refresh and the
            // new manager.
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

        // No observable fields are tracked, so this never reports a change.
        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            // Taking and clearing the bits inside the lock lets a change made during the pass set
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        int btnTextColor = 0;

        ColorManager colorManager = mColorManager;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null manager leaves btnTextColor at 0, which has zero alpha. The null is also
            // passed to the background adapter and to each child.
            if (colorManager != null) {

                btnTextColor = colorManager.getBtnTextColor();

            }

        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.btnNext.setTextColor(btnTextColor);

            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnNext, colorManager);

            // Pushing the manager marks each child dirty through its own setColorManager, so the
            // calls below redraw them with the new colors.
            this.descriptionBinding.setColorManager(colorManager);

            this.dimensionsBinding.setColorManager(colorManager);

            this.contactBinding.setColorManager(colorManager);

        }

        // These run outside the flag check, so a child dirtied on its own still updates even when
        // this binding's bits are clear.
        executeBindingsOn(descriptionBinding);

        executeBindingsOn(dimensionsBinding);

        executeBindingsOn(contactBinding);

    }

    public static FragmentSellprocessDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSellprocessDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {

        return DataBindingUtil.<FragmentSellprocessDetailsBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_sellprocess_details, root, attachToRoot, bindingComponent);

    }

    public static FragmentSellprocessDetailsBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSellprocessDetailsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {

        // Inflates with no parent and no attachment, then verifies the root tag in bind.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_sellprocess_details, null, false), bindingComponent);

    }

    public static FragmentSellprocessDetailsBinding bind(View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSellprocessDetailsBinding bind(View view, DataBindingComponent bindingComponent) {

        // Rejects any view whose tag is not this layout's root tag, reporting the tag it found.
        if (!"layout/fragment_sellprocess_details_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }

        return new FragmentSellprocessDetailsBinding(bindingComponent, view);

    }

}
