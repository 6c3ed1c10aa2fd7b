/*
 * Binds the fragment_item_review_hybrid layout, which has no included layout and one variable: a
 * ColorManager whose theme color sets btnOffer's text color. setColorManager stores the value and
 * marks bit 0x1. executeBindings later reads and clears all bits and repaints the button only when
 * that bit or the invalidate-all bit is set. Every static inflate and bind method ends in the
 * constructor, which marks everything dirty so the first pass runs.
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

public class FragmentItemReviewHybridBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No layouts are included here, so mapBindings gets null and every slot holds a plain
        // view.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views occupy slots 5 to 9, and each slot must match the cast in the
        // constructor.
        sViewsWithIds.put(R.id.lblLotNumber, 5);
        sViewsWithIds.put(R.id.lblTimeLeft, 6);
        sViewsWithIds.put(R.id.lblTitle, 7);
        sViewsWithIds.put(R.id.absenteeBidView, 8);
        sViewsWithIds.put(R.id.youtubePlayerContainer, 9);
    }
    // views
    public final com.fentazo.auctions.ui.widget.AbsenteeBidView absenteeBidView;
    public final android.widget.Button btnOffer;
    public final android.view.View layoutFeedback;
    public final android.widget.TextView lblLotNumber;
    public final android.widget.TextView lblTimeLeft;
    public final android.widget.TextView lblTitle;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView2;
    private final android.widget.LinearLayout mboundView4;
    public final android.widget.LinearLayout root;
    public final android.widget.FrameLayout youtubePlayerContainer;
    // variables
    private ColorManager mColorManager;

    public FragmentItemReviewHybridBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: 0 is the root, 1 to 4 are tagged views whose markers are cleared below, and 5
        // to 9 are the id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.absenteeBidView = (com.fentazo.auctions.ui.widget.AbsenteeBidView) bindings[8];
        this.btnOffer = (android.widget.Button) bindings[3];
        this.btnOffer.setTag(null);
        // layoutFeedback and mboundView1 both read slot 1 and so hold the same view.
        this.layoutFeedback = (android.view.View) bindings[1];
        this.layoutFeedback.setTag(null);
        this.lblLotNumber = (android.widget.TextView) bindings[5];
        this.lblTimeLeft = (android.widget.TextView) bindings[6];
        this.lblTitle = (android.widget.TextView) bindings[7];
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.youtubePlayerContainer = (android.widget.FrameLayout) bindings[9];
        setRootTag(root);
        // Replaces the all-ones initial flags with the invalidate-all bit 0x2, which passes the
        // 0x3 mask, so the first pass sets btnOffer's color even with no ColorManager set.
        invalidateAll();
    }

    /**
     * With no included binding, invalidateAll and hasPendingBindings look only at this binding's
     * own flags.
     */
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.colorManager is accepted; any other id returns false and changes nothing, and a
     * value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case BR.colorManager :
                setColorManager((ColorManager) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 0x1 under the lock shared with executeBindings, notifies listeners, and schedules
     * a rebind; the button changes only once executeBindings runs.
     */
    public void setColorManager(ColorManager ColorManager) {
        this.mColorManager = ColorManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.colorManager);
        super.requestRebind();
    }
    public ColorManager getColorManager() {
        return mColorManager;
    }

    /**
     * No observed fields were registered, so there is never a change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change made during this pass leaves
        // its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Left at 0, a transparent ARGB color, when colorManager is null.
        int colorManagerThemeColor = 0;
        com.fentazo.auctions.automation.ColorManager colorManager = mColorManager;

        // 0x3 covers colorManager (0x1) and invalidate-all (0x2). For example, flags 0x1 & 0x3 =
        // 0x1 repaints the button, while flags 0 skip it.
        if ((dirtyFlags & 0x3L) != 0) {

                if (colorManager != null) {
                    // read colorManager.themeColor
                    colorManagerThemeColor = colorManager.getThemeColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnOffer.setTextColor(colorManagerThemeColor);
        }
    }

    public static FragmentItemReviewHybridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentItemReviewHybridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (FragmentItemReviewHybridBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_item_review_hybrid,
                root, attachToRoot, bindingComponent);
    }
    public static FragmentItemReviewHybridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached, then checks the root tag through bind.
     */
    public static FragmentItemReviewHybridBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_item_review_hybrid, null, false), bindingComponent);
    }
    public static FragmentItemReviewHybridBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentItemReviewHybridBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view that is not the root of this layout, null tag included, by throwing
        // RuntimeException.
        if (!"layout/fragment_item_review_hybrid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentItemReviewHybridBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): colorManager
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
