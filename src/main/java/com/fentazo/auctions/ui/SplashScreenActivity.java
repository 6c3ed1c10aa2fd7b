package com.fentazo.auctions.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.BrandingDownloadErrorEvent;
import com.fentazo.auctions.automation.BrandingDownloadSuccessEvent;
import com.fentazo.auctions.automation.Configurations;
import com.fentazo.auctions.databinding.ActivitySplashscreenBinding;
import com.fentazo.auctions.event.TenantResponseEvent;
import com.fentazo.auctions.svc.node.TenantResponse;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ProcessedAppImageCache;
import com.fentazo.auctions.util.TenantBuildRules;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Shows the branded splash for a fixed delay, then routes to AuthActivity or HomeActivity. While
 * visible it listens for TenantResponseEvent to store tenant settings.
 */
public class SplashScreenActivity extends Activity {

    private static final String TAG = SplashScreenActivity.class.getSimpleName();

    private static final int DURATION_SPLASH_SCREEN = 2000; // 2 sec

    private Handler mHandler = new Handler();

    private AuthController mAuthController = AuthController.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        // The managers the screens read are built here: from the stored branding, else bundled.
        if (!brandingController.loadDataFile()) brandingController.init();

        final ActivitySplashscreenBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_splashscreen);

        // Set the Android Data Binding Library manager's for access within the xml file
        binding.setIconManager(brandingController.getIconManager());
        binding.setColorManager(brandingController.getColorManager());
        binding.setConfigurationManager(brandingController.getConfigurationManager());

        ((ImageView)findViewById(R.id.imgLogo)).setImageResource(R.drawable.logo_big);

        // wait for 2 seconds and go to the next screen
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Auth is shown only when the tenant build starts with auth and the user is not
                // registered. Every other case goes to HomeActivity.
                boolean shouldAuthScreenBeDisplayed = false;

                if (TenantBuildRules.getInstance().isApplicationStartsWithAuthActivity() && !AuthController.getInstance().isRegistered())
                    shouldAuthScreenBeDisplayed = true;

                Class nextActivity = shouldAuthScreenBeDisplayed ? AuthActivity.class : HomeActivity.class;

                AnalyticsUtils.init(SplashScreenActivity.this); // no-op when branding already did it
                // Clear the back stack
                final Intent i = new Intent(SplashScreenActivity.this, nextActivity);
                // FLAG_ACTIVITY_CLEAR_TOP only clears activities above an existing instance of the
                // target. The finish() call removes the splash so back does not return to it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }, DURATION_SPLASH_SCREEN);

        // Only the file for index 1 is checked. A missing or empty file for 1 triggers
        // reprocessing of both 1 and 2, so a damaged file for 2 alone is not regenerated here.
        File cachedImagePath = ProcessedAppImageCache.getProcessedImageFile(this, 1);

        // Process the logo once and cache it
        if (!cachedImagePath.exists() || cachedImagePath.length() <= 0) {
            ProcessedAppImageCache.processAppImage(this, 1);
            ProcessedAppImageCache.processAppImage(this, 2);
        }

        // Hide the logo if the app isn't supposed to be branded
        View imgAmLogo = findViewById(R.id.imgBranding);

        if (!TenantBuildRules.getInstance().isApplicationBrandedWithFentaZoLogo())
            imgAmLogo.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registration lasts only from resume to pause, so tenant responses that arrive while
        // paused are not handled by this screen.
        EventBus.getDefault().register(this);

        // Refresh the payment processor information
        BaseApplication.getAppInstance().getUserController().updatePaymentProcessorInformation(this, true);
        BaseApplication.getAppInstance().startTimedSocketServiceIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed navigation so a destroyed splash never starts the next
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Delivered on the main thread by EventBus. It saves the payment processor type, the
     * static-page automation flag, and the client base URL, which is stored as the brand name.
     */
    public void onEventMainThread(TenantResponseEvent event){

        final TenantResponse tenantResponse = event.getTenantResponse();

        BaseApplication.getAppInstance().getUserController().savePaymentProcessorType(this, tenantResponse.getPaymentProcessor());

        mAuthController.setAutomatedStaticPages(tenantResponse.isBrandingAutomationEnabled());

        final Configurations configurations = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getConfigurations();

        final String brandName = configurations.getClientBaseUrlString();

        mAuthController.saveBrandName(brandName);
    }

    /** A downloaded branding (null when the stored one is current) replaces the managers. */
    public void onEventMainThread(BrandingDownloadSuccessEvent event) {
        if (event.getBrandingResponse() != null) {
            BaseApplication.getAppInstance().getBrandingController().init(event.getBrandingResponse());
            // The tenant's answer (onEventMainThread(TenantResponseEvent)) may come before the
            // downloaded branding: the brand name, which the static pages' URLs take, is read again.
            mAuthController.saveBrandName(BaseApplication.getAppInstance().getBrandingController()
                    .getConfigurationManager().getConfigurations().getClientBaseUrlString());
        }
        AnalyticsUtils.init(this);
    }

    /** Without any branding the app can't go on: the branding screen shows the error and a reload. */
    public void onEventMainThread(BrandingDownloadErrorEvent event) {
        if (BaseApplication.getAppInstance().getBrandingController().isBrandingAutomationEnabled()) return;
        mHandler.removeCallbacksAndMessages(null);
        startActivity(new Intent(this, BrandingActivity.class));
        finish();
    }
}
