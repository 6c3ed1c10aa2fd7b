/*
 * Binds the generic images layout, whose only bound view is a next button colored from a
 * ColorManager; the two linear layouts are held privately and get no data. Neither an id table nor
 * includes are used, so only tagged views reach the bindings array. setColorManager and
 * invalidateAll set bits in mDirtyFlags under the lock and request a rebind. executeBindings
 * clears those bits and sets the button's text color and themed background whenever either bit was
 * set.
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

public class FragmentSellprocessImagesGenericBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * With no id table and no includes, mapBindings fills slots only from views tagged in the
     * layout.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final Button btnNext;

    /**
     * Bit 0x1 marks a new ColorManager and bit 0x2 marks a full refresh. At -1 every bit is set,
     * so the binding counts as pending before any pass.
     */
    private long mDirtyFlags = -1;

    private ColorManager mColorManager;

    private final LinearLayout layoutFirst;

    private final LinearLayout layoutSecond;

    public FragmentSellprocessImagesGenericBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Three slots: 0 is layoutFirst, 1 is layoutSecond and 2 is btnNext.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.btnNext = (Button) bindings[2];

        // The marker tag is no longer needed once mapBindings has placed the view, so it is
        // cleared.
        this.btnNext.setTag(null);

        this.layoutFirst = (LinearLayout) bindings[0];

        this.layoutFirst.setTag(null);

        this.layoutSecond = (LinearLayout) bindings[1];

        this.layoutSecond.setTag(null);

        // Attaches this binding to the root view for later lookup through DataBindingUtil.
        setRootTag(root);

        // Sets the flags to 0x2 so the first pass colors the button even without a manager.
        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        synchronized (this) {

            mDirtyFlags = 0x2L;

        }

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        // The lock pairs with the writes in the setters and in executeBindings.
        synchronized (this) {

            return mDirtyFlags != 0;

        }

    }

    @Override

    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        switch (variableId) {

            // Any id other than BR.colorManager returns false.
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

            // OR keeps earlier bits: a pending 0x2 becomes 0x3, and both are served by one pass.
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

        // Nothing observable is registered, so field changes never mark this binding dirty.
        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            // Clearing inside the lock means changes made during the pass set new bits and trigger
            // another pass.
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        int btnTextColor = 0;

        ColorManager colorManager = mColorManager;

        // Mask 0x3 accepts either bit; 0x1 alone gives 0x1 & 0x3 = 1 and leads to a refresh.
        if ((dirtyFlags & 0x3L) != 0) {

            // If the manager is null, the text color stays 0 (zero alpha), and the null is still
            // passed on to the background adapter.
            if (colorManager != null) {

                btnTextColor = colorManager.getBtnTextColor();

            }

        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.btnNext.setTextColor(btnTextColor);

            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnNext, colorManager);

        }

    }

    public static FragmentSellprocessImagesGenericBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSellprocessImagesGenericBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {

        return DataBindingUtil.<FragmentSellprocessImagesGenericBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_sellprocess_images_generic, root, attachToRoot, bindingComponent);

    }

    public static FragmentSellprocessImagesGenericBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSellprocessImagesGenericBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {

        // Inflates with no parent and no attachment, and then bind checks the root tag.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_sellprocess_images_generic, null, false), bindingComponent);

    }

    public static FragmentSellprocessImagesGenericBinding bind(View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSellprocessImagesGenericBinding bind(View view, DataBindingComponent bindingComponent) {

        // Throws for any view not tagged as this layout's root, reporting the tag it found.
        if (!"layout/fragment_sellprocess_images_generic_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }

        return new FragmentSellprocessImagesGenericBinding(bindingComponent, view);

    }

}
