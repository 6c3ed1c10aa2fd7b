/*
 * Binds the sell-process images layout: three image areas, each with a thumbnail and a tap-here
 * label, followed by a next button. Only the button is data-bound. Its text color and themed
 * background come from the ColorManager, while the other views are simply exposed as fields for
 * the caller to use. setColorManager and invalidateAll set dirty bits under the lock and request a
 * rebind. executeBindings consumes the bits and recolors the button only when one of the two bits
 * is set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;

public class FragmentSellprocessImagesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps ids to array slots in three runs of container, thumbnail and label: front at 2–4, back
     * at 5–7, signature at 8–10.
     */
    private static final SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();

        // The same thumbnail and label ids are listed once for each area, with a different slot
        // each time; the fields below are assigned by slot, not by id.
        sViewsWithIds.put(R.id.containerImageFront, 2);

        sViewsWithIds.put(R.id.imgThumbnail, 3);

        sViewsWithIds.put(R.id.lblTapHere, 4);

        sViewsWithIds.put(R.id.containerImageBack, 5);

        sViewsWithIds.put(R.id.imgThumbnail, 6);

        sViewsWithIds.put(R.id.lblTapHere, 7);

        sViewsWithIds.put(R.id.containerImageSignature, 8);

        sViewsWithIds.put(R.id.imgThumbnail, 9);

        sViewsWithIds.put(R.id.lblTapHere, 10);

    }

    public final Button btnNext;

    public final RelativeLayout containerImageBack;

    public final RelativeLayout containerImageFront;

    public final RelativeLayout containerImageSignature;

    /**
     * The fields hold slots 3, 6 and 9; the unsuffixed, 1 and 2 names follow the front, back and
     * signature runs of the table.
     */
    public final ImageView imgThumbnail;

    public final ImageView imgThumbnail1;

    public final ImageView imgThumbnail2;

    /**
     * The label fields likewise hold slots 4, 7 and 10.
     */
    public final TextView lblTapHere;

    public final TextView lblTapHere1;

    public final TextView lblTapHere2;

    /**
     * Bit 0x1 marks a new ColorManager and bit 0x2 marks a full refresh. Starting at -1 keeps the
     * binding pending until the first pass.
     */
    private long mDirtyFlags = -1;

    private ColorManager mColorManager;

    private final LinearLayout rootLayout;

    public FragmentSellprocessImagesBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Eleven slots: 0 is the root, 1 is the button, and 2–10 come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);

        this.btnNext = (Button) bindings[1];

        // Only the tagged views, the button and the root, have their marker tags cleared; views
        // found by id keep their tags.
        this.btnNext.setTag(null);

        this.containerImageBack = (RelativeLayout) bindings[5];

        this.containerImageFront = (RelativeLayout) bindings[2];

        this.containerImageSignature = (RelativeLayout) bindings[8];

        this.imgThumbnail = (ImageView) bindings[3];

        this.imgThumbnail1 = (ImageView) bindings[6];

        this.imgThumbnail2 = (ImageView) bindings[9];

        this.lblTapHere = (TextView) bindings[4];

        this.lblTapHere1 = (TextView) bindings[7];

        this.lblTapHere2 = (TextView) bindings[10];

        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);

        // Records this binding on the root so DataBindingUtil can return it for that view.
        setRootTag(root);

        // Flags become 0x2, which passes the 0x3 mask, so the button is colored on the first pass.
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

        synchronized (this) {

            return mDirtyFlags != 0;

        }

    }

    @Override

    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        switch (variableId) {

            // This is the only variable the layout knows; any other id returns false.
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

            // OR keeps a pending refresh: 0x2 | 0x1 = 0x3, and one pass covers both.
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

        // No observable fields are watched, so nothing here ever marks the binding dirty.
        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            // The bits are taken and cleared atomically, so a change arriving mid-pass schedules
            // another pass rather than vanishing.
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        int btnTextColor = 0;

        ColorManager colorManager = mColorManager;

        // Either bit triggers the update. For example, flags 0x1 from setColorManager give 0x1 &
        // 0x3 = 1.
        if ((dirtyFlags & 0x3L) != 0) {

            // Without a manager the color stays 0, which has zero alpha, and the null is still
            // passed to setThemedBackground.
            if (colorManager != null) {

                btnTextColor = colorManager.getBtnTextColor();

            }

        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.btnNext.setTextColor(btnTextColor);

            com.fentazo.auctions.automation.adapter.ColorBindingAdapter.setThemedBackground(this.btnNext, colorManager);

        }

    }

    public static FragmentSellprocessImagesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSellprocessImagesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {

        return DataBindingUtil.<FragmentSellprocessImagesBinding>inflate(inflater, com.fentazo.auctions.R.layout.fragment_sellprocess_images, root, attachToRoot, bindingComponent);

    }

    public static FragmentSellprocessImagesBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSellprocessImagesBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {

        // Inflates with no parent and no attachment, then applies bind's tag check.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.fragment_sellprocess_images, null, false), bindingComponent);

    }

    public static FragmentSellprocessImagesBinding bind(View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    public static FragmentSellprocessImagesBinding bind(View view, DataBindingComponent bindingComponent) {

        // Only this layout's root tag is accepted; any other view throws, with the tag it actually
        // had.
        if (!"layout/fragment_sellprocess_images_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }

        return new FragmentSellprocessImagesBinding(bindingComponent, view);

    }

}
