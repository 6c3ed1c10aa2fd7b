package com.fentazo.auctions.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.BrandingDownloadErrorEvent;
import com.fentazo.auctions.automation.BrandingDownloadSuccessEvent;
import com.fentazo.auctions.databinding.ActivityBrandingBinding;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * Loads the tenant's branding before the branded screens run: shows progress while the tenant
 * request and BrandingResourcesDownloadJob run, the error and a reload button when
 * BrandingDownloadErrorEvent arrives, and goes on to the branded start screen on
 * BrandingDownloadSuccessEvent.
 */
public class BrandingActivity extends Activity {

    private BrandingViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        ActivityBrandingBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_branding);
        mViewModel = new BrandingViewModel();
        binding.setBrandingViewModel(mViewModel);
        binding.setConfigurationManager(brandingController.getConfigurationManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        loadBranding();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The tenant request queues BrandingResourcesDownloadJob when the stored branding is missing or
     * old, and otherwise posts BrandingDownloadSuccessEvent itself.
     */
    private void loadBranding() {
        mViewModel.showProgress();
        BaseApplication.getAppInstance().getUserController().updatePaymentProcessorInformation(this, true);
    }

    public void onEventMainThread(BrandingDownloadSuccessEvent event) {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void onEventMainThread(BrandingDownloadErrorEvent event) {
        Throwable error = event.getError();
        String message = error != null && error.getMessage() != null
                ? error.getMessage() : getString(R.string.error_unknown);
        mViewModel.showError(message);
    }

    /**
     * State of the branding screen: the progress bar while loading, then the error text and the
     * reload button.
     */
    public class BrandingViewModel extends BaseObservable {

        private boolean mProgressVisible;
        private boolean mButtonVisible;
        private String mInfo;

        @Bindable
        public boolean isProgressVisible() {
            return mProgressVisible;
        }

        @Bindable
        public String getInfo() {
            return mInfo;
        }

        @Bindable
        public boolean isButtonVisible() {
            return mButtonVisible;
        }

        public void onReload(View view) {
            loadBranding();
        }

        void showProgress() {
            mProgressVisible = true;
            mButtonVisible = false;
            mInfo = null;
            notifyPropertyChanged(BR.progressVisible);
            notifyPropertyChanged(BR.buttonVisible);
            notifyPropertyChanged(BR.info);
        }

        void showError(String info) {
            mProgressVisible = false;
            mButtonVisible = true;
            mInfo = info;
            notifyPropertyChanged(BR.progressVisible);
            notifyPropertyChanged(BR.buttonVisible);
            notifyPropertyChanged(BR.info);
        }
    }
}
