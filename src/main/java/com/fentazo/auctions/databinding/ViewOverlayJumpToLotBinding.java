/*
 * Binds the view_overlay_jump_to_lot layout: it sets the title and explanation text from string
 * resources and colors the button from a ColorManager. Flags in mDirtyFlags record what changed:
 * setColorManager sets 0x1, invalidateAll sets 0x2, and executeBindings takes and clears them
 * under the object lock. The text is rebuilt only on the 0x2 bit, so a new ColorManager recolors
 * the button but leaves both labels untouched. The static inflate and bind methods create
 * instances, and bind rejects a root whose tag doesn't name this layout.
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

public class ViewOverlayJumpToLotBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Only imgSearch is found by id, in slot 4. Slots 0 to 3 hold the root, both labels and
        // the button, whose tags the constructor clears.
        sViewsWithIds.put(R.id.imgSearch, 4);
    }

    // views
    @NonNull
    public final android.widget.ImageView imgSearch;
    @NonNull
    public final android.widget.TextView lblExplanation;
    @NonNull
    public final android.widget.TextView lblTitle;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView3;

    // variables
    private com.fentazo.auctions.automation.ColorManager mColorManager;

    private long mDirtyFlags = -1L;

    public ViewOverlayJumpToLotBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots, 0 to 4: the highest slot used, 4, plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imgSearch = (android.widget.ImageView) bindings[4];
        this.lblExplanation = (android.widget.TextView) bindings[2];
        this.lblExplanation.setTag(null);
        this.lblTitle = (android.widget.TextView) bindings[1];
        this.lblTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x2 set, so the first executeBindings both loads the strings and colors
        // the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags. 0x2 alone passes both the 0x2 and the 0x3
            // checks, so nothing pending is lost.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
            // Only BR.colorManager is accepted; other ids return false and leave the binding
            // unchanged.
            case BR.colorManager :
                setColorManager((com.fentazo.auctions.automation.ColorManager) variable);
                return true;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null manager is stored as is. executeBindings then gives the button text color 0 and hands
     * null to setThemedBackground.
     */
    public void setColorManager(@Nullable com.fentazo.auctions.automation.ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    @Nullable
    public com.fentazo.auctions.automation.ColorManager getColorManager() {
        return mColorManager;
    }

    /**
     * Returns false because no observable fields were registered; the super constructor was given
     * a count of 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them in one locked step lets a setColorManager made during
        // this pass set a fresh bit and schedule another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;
        android.content.res.Resources lblExplanationResources = null;
        java.lang.String lblExplanationResourcesGetString = null;
        android.content.res.Resources lblTitleResources = null;
        java.lang.String lblTitleResourcesGetString = null;
        int colorManagerGetBtnTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

            // Without a manager the color stays 0, which as an ARGB value is fully transparent.
            if(colorManager != null) {
                // read colorManager.getBtnTextColor()
                colorManagerGetBtnTextColor = colorManager.getBtnTextColor();
            }
        }
        // The strings depend only on resources, so they are reloaded only on the full-rebind bit.
        // Example: dirtyFlags 0x1 gives 0x1 & 0x2 = 0, and the labels keep their earlier text.
        if ((dirtyFlags & 0x2L) != 0) {

                lblExplanationResources = lblExplanation.getResources();
                lblTitleResources = lblTitle.getResources();

                // read lblExplanation.getResources().getString(R.string.overlay_jump_to_lot)
                lblExplanationResourcesGetString = lblExplanationResources.getString(R.string.overlay_jump_to_lot);

                // read lblTitle.getResources().getString(R.string.overlay_title_jump_to_lot)
                lblTitleResourcesGetString = lblTitleResources.getString(R.string.overlay_title_jump_to_lot);
        }
        if ((dirtyFlags & 0x2L) != 0) {
                    // The labels' text goes through ColorBindingAdapter.transformText rather than
                    // a direct setText, so what finally shows depends on that adapter.
                    com.fentazo.auctions.automation.adapter.ColorBindingAdapter.transformText(this.lblExplanation, lblExplanationResourcesGetString);
                    com.fentazo.auctions.automation.adapter.ColorBindingAdapter.transformText(this.lblTitle, lblTitleResourcesGetString);
        }
        // Runs for either bit, because 0x1 & 0x3 and 0x2 & 0x3 are both non-zero. The button is
        // restyled on a new manager and on every full rebind.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView3.setTextColor(colorManagerGetBtnTextColor);
            // Receives the manager itself, which may be null, not a color read from it.
            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.mboundView3, colorManager);
        }
    }

    public static ViewOverlayJumpToLotBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewOverlayJumpToLotBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast expects DataBindingUtil to return this class for view_overlay_jump_to_lot.
        return (ViewOverlayJumpToLotBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_overlay_jump_to_lot, root, attachToRoot, bindingComponent);
    }
    public static ViewOverlayJumpToLotBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewOverlayJumpToLotBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and never attached, then checked and wrapped by
        // bind.
        return bind(inflater.inflate(R.layout.view_overlay_jump_to_lot, null, false), bindingComponent);
    }
    public static ViewOverlayJumpToLotBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewOverlayJumpToLotBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // Any other tag, null included, fails equals and throws, so bind accepts only a root whose
        // tag is exactly this string.
        if (!"layout/view_overlay_jump_to_lot_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewOverlayJumpToLotBinding(bindingComponent, view);
    }
}
