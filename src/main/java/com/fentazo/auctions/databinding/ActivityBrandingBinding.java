/*
 * Connects the activity_branding layout to a BrandingViewModel. The constructor pulls the reload
 * button, root layout, progress bar and text view out of the inflated tree. setBrandingViewModel
 * registers the model in observed slot 0, so its property changes arrive through onFieldChange.
 * Each setter or change notification sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits and pushes only the affected values into the
 * views: the progress and button flags become VISIBLE or GONE, the info string becomes the text,
 * and a reusable click listener forwards clicks to the model's onReload. The static inflate and
 * bind methods are the entry points that create an instance.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.ui.BrandingActivity.BrandingViewModel;
import com.fentazo.auctions.ui.widget.BrandedProgressBar;

public class ActivityBrandingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.widget.Button btnReload;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.fentazo.auctions.ui.widget.BrandedProgressBar progressBar;
    @NonNull
    public final android.widget.TextView textView;
    @Nullable
    private BrandingViewModel mBrandingViewModel;
    private ConfigurationManager mConfigurationManager;
    private OnClickListenerImpl mReloadClickListener;
    /**
     * Bit 0x1 means the view model reference changed, 0x4 its progress flag, 0x8 its info text,
     * 0x10 its button flag and 0x20 a full refresh. The starting value of all ones is overwritten
     * by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = -1L;

    public ActivityBrandingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observed-field slot, which is slot 0, the one
        // updateRegistration uses in setBrandingViewModel.
        super(bindingComponent, root, 1);
        // Walks the inflated tree into a four-slot array: 0 is the root layout, 1 the progress
        // bar, 2 the text view and 3 the reload button, as the casts below read them.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnReload = ((Button) bindings[3]);
        // Each view's tag is cleared once it is mapped, since the tag served only to find the view
        // during the walk.
        this.btnReload.setTag(null);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.progressBar = ((BrandedProgressBar) bindings[1]);
        this.progressBar.setTag(null);
        this.textView = ((TextView) bindings[2]);
        this.textView.setTag(null);
        setRootTag(root);
        // Forces a first binding pass so every view gets a value even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned rather than OR-ed here, because 0x20 is part of every mask
            // tested in executeBindings, so this one bit already makes each view update on the
            // next pass.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one raised by a model property change, means executeBindings
            // still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.configurationManager :
                setConfigurationManager((ConfigurationManager) variable);
                break;
            case BR.brandingViewModel :
                setBrandingViewModel((BrandingViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the reference; it raises no dirty bit and requests no rebind.
     */
    public void setConfigurationManager(@Nullable ConfigurationManager ConfigurationManager) {
        this.mConfigurationManager = ConfigurationManager;
    }

    @Nullable
    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    public void setBrandingViewModel(@Nullable BrandingViewModel BrandingViewModel) {
        // Moves the observer in slot 0 from the old model to the new one (null drops it), so later
        // property changes of this model reach onFieldChange.
        updateRegistration(0, BrandingViewModel);
        this.mBrandingViewModel = BrandingViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.brandingViewModel);
        super.requestRebind();
    }

    @Nullable
    public BrandingViewModel getBrandingViewModel() {
        return mBrandingViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, so any other slot id is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeBrandingViewModel((BrandingViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a model property id to its dirty bit, and returning true tells the base class a rebind
     * is needed; unknown property ids return false and change nothing. For example, a change of
     * info sets 0x8, which matches only the 0x29 mask in executeBindings, so just the text is
     * rewritten.
     */
    private boolean onChangeBrandingViewModel(BrandingViewModel BrandingViewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.info: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.progressVisible: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.buttonVisible: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are taken and cleared under the lock, so a change that arrives while the views
            // are being updated sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int progressVisibilityViewVISIBLEViewGONE = 0;
        boolean brandingViewModelProgressVisible = false;
        boolean brandingViewModelIsButtonVisible = false;
        int brandingViewModelIsButtonVisibleViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener brandingViewModelOnReloadAndroidDatabindingViewViewOnClickListener = null;
        com.fentazo.auctions.ui.BrandingActivity.BrandingViewModel brandingViewModel = mBrandingViewModel;
        java.lang.String brandingViewModelInfo = null;

        // 0x3d is the union of the four masks below, so no model values are read when none of the
        // relevant bits is set.
        if ((dirtyFlags & 0x3dL) != 0) {


            if ((dirtyFlags & 0x25L) != 0) {
                // With no model the flag stays false, so the progress bar ends up GONE.
                if (brandingViewModel != null) {
                    brandingViewModelProgressVisible = brandingViewModel.isProgressVisible();
                }
                if((dirtyFlags & 0x25L) != 0) {
                    if(brandingViewModelProgressVisible) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // For example, a model reporting true gives View.VISIBLE, and false gives
                    // View.GONE, which also frees the bar's space in the layout.
                    progressVisibilityViewVISIBLEViewGONE = ((brandingViewModelProgressVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x29L) != 0 && brandingViewModel != null) {

                    brandingViewModelInfo = brandingViewModel.getInfo();
            }
            // One listener object is created on first need and then reused; each pass only points
            // it at the current model.
            if ((dirtyFlags & 0x21L) != 0 && brandingViewModel != null) {



                if (mReloadClickListener == null) {
                    mReloadClickListener = new OnClickListenerImpl();
                }
                brandingViewModelOnReloadAndroidDatabindingViewViewOnClickListener = mReloadClickListener.setValue(brandingViewModel);


            }
            if ((dirtyFlags & 0x31L) != 0) {


                if (brandingViewModel != null) {
                    brandingViewModelIsButtonVisible = brandingViewModel.isButtonVisible();
                }
                if((dirtyFlags & 0x31L) != 0) {
                    if(brandingViewModelIsButtonVisible) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    brandingViewModelIsButtonVisibleViewVISIBLEViewGONE = ((brandingViewModelIsButtonVisible) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // When the model is null the listener value stays null, so the button is left with no
        // click listener.
        if ((dirtyFlags & 0x21L) != 0) {

            this.btnReload.setOnClickListener(brandingViewModelOnReloadAndroidDatabindingViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.btnReload.setVisibility(brandingViewModelIsButtonVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.progressBar.setVisibility(progressVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // Written only when the info bit, the model bit or a full refresh is set; with no
            // model the text is given null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView, brandingViewModelInfo);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BrandingViewModel value;
        /**
         * Returns null for a null model, so the button gets no listener in that case.
         */
        public OnClickListenerImpl setValue(BrandingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onReload(arg0);
        }
    }
    @NonNull
    public static ActivityBrandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBrandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        // Uses the default binding component unless one is passed, and attachToRoot keeps its
        // usual LayoutInflater meaning.
        return DataBindingUtil.<ActivityBrandingBinding>inflate(inflater, com.fentazo.auctions.R.layout.activity_branding, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBrandingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBrandingBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then relies on bind to check the root tag.
        return bind(inflater.inflate(com.fentazo.auctions.R.layout.activity_branding, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBrandingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBrandingBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        // The root view must carry the tag this layout was processed with; any other tag, null
        // included, throws instead of binding a different layout.
        if (!"layout/activity_branding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBrandingBinding(bindingComponent, view);
    }
}
