/*
 * Fetches tenant settings, stores the payment processor type, websocket URL, branding URL and
 * branding entry in UserController, then decides whether branding resources need downloading. An
 * error response posts only a TenantErrorEvent. On success a branding event is posted unless a
 * download job is queued instead, and a TenantResponseEvent follows in either case. Thrown
 * failures post a tenant error and then fall back to whatever branding is stored locally.
 */
package com.fentazo.auctions.svc.job;

import android.content.Context;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.BrandingDownloadErrorEvent;
import com.fentazo.auctions.automation.BrandingDownloadSuccessEvent;
import com.fentazo.auctions.automation.BrandingResourcesDownloadJob;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.TenantErrorEvent;
import com.fentazo.auctions.event.TenantResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.BrandingEntry;
import com.fentazo.auctions.svc.node.TenantResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ServerDateFormat;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class PaymentProcessorTypeJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService;

    public PaymentProcessorTypeJob() {

        super(new Params(1000)
                .groupBy("PaymentProcessor"));

        apiService = BaseApplication.getAppInstance().getApiService();
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        TenantResponse tenantResponse = apiService.getPaymentProcessorType();

        if( tenantResponse.hasError() ) {

            EventBus.getDefault().post(new TenantErrorEvent(new Throwable(tenantResponse.getError().message)));
        } else {
        UserController userController = BaseApplication.getAppInstance().getUserController();
        Context context = BaseApplication.getAppInstance().getApplicationContext();
        // These saves happen before any branding work, so a later throw still leaves the new
        // tenant values stored.
        userController.savePaymentProcessorType(context, tenantResponse.getPaymentProcessor());
        userController.setTimedWebsocketServerUrl(context, tenantResponse.getTimedWebsocketUrl());
        userController.setBrandingUrl(context, tenantResponse.getBrandingUrl());
        userController.setBrandingEntry(tenantResponse.getResponse().getBranding());
        BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        // Tried on every success run, even with no branding entry, because its result decides
        // whether a local copy exists.
        boolean loaded = brandingController.loadDataFile();
        ServerDateFormat serverDateFormat = new ServerDateFormat();
        BrandingEntry brandingEntry = tenantResponse.getResponse().getBranding();
        if(brandingEntry != null) {
            Date updatedAt = serverDateFormat.parse(brandingEntry.getUpdated_at());
            // Download branding resources unless a current copy is already loaded
            if(!loaded || brandingController.isBrandingOld(updatedAt)) {
                    BrandingResourcesDownloadJob brandingResourcesDownloadJob = new BrandingResourcesDownloadJob(apiService, tenantResponse.getResponse(), BaseApplication.getAppInstance().getApplicationContext());
                // The download is queued on the shared job manager rather than run here, so this
                // run goes on to post the tenant event without waiting.
                BaseApplication.getAppInstance().getJobManager().addJobInBackground(brandingResourcesDownloadJob);
            } else {
                EventBus.getDefault().post(new BrandingDownloadSuccessEvent(null));
            }
        } else {
            // With no branding entry from the server the controller is reset through init and
            // success is posted with a null payload.
            BaseApplication.getAppInstance().getBrandingController().init();
            EventBus.getDefault().post(new BrandingDownloadSuccessEvent(null));
        }
        // Posted on every successful run, after the branding decision and the stored settings.
        EventBus.getDefault().post(new TenantResponseEvent(tenantResponse));
    }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        // After the tenant error, local branding still decides the branding event: success if the
        // data file loads, error otherwise; returning false means no retry.
        EventBus.getDefault().post(new TenantErrorEvent(throwable));
        BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        boolean loaded = brandingController.loadDataFile();
        if(loaded) {
            EventBus.getDefault().post(new BrandingDownloadSuccessEvent(null));
        } else {
            EventBus.getDefault().post(new BrandingDownloadErrorEvent(throwable));
        }
        return false;
    }
}
