/*
 * Downloads a tenant's branding in a background job and reports the outcome on the default
 * EventBus. onRun fetches the response and posts either a BrandingDownloadErrorEvent or a
 * BrandingDownloadSuccessEvent. A thrown exception instead goes through shouldReRunOnThrowable,
 * which also posts the error event. The job is never retried.
 */
package com.fentazo.auctions.automation;

import android.content.Context;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.TenantEntry;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class BrandingResourcesDownloadJob extends BaseJob {

    private Context mContext;

    private AuctionsApiServiceAdapter apiService;

    private TenantEntry mTenantEntry;

    public BrandingResourcesDownloadJob(AuctionsApiServiceAdapter apiService, TenantEntry entry, Context context) {
        // Priority 1000; jobs that share this group name run one at a time in the queue.
        super(new Params(1000).groupBy("BrandingResourcesDownloadJob"));
        mContext = context;
        this.apiService = apiService;
        mTenantEntry = entry;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // A null response and a response carrying an error both become error events, the first
        // using the generic unknown-error string.
        final BrandingResponse brandingResponse = apiService.getBranding(mTenantEntry);

        if (brandingResponse == null) {
            EventBus.getDefault().post(new BrandingDownloadErrorEvent(new RuntimeException(mContext.getResources().getString(R.string.error_unknown))));
        } else if (brandingResponse.hasError()) {
            EventBus.getDefault().post(new BrandingDownloadErrorEvent(new RuntimeException(brandingResponse.getError().message)));
        } else {
            // Tenant fields are copied onto the response before posting, so subscribers receive
            // the timestamp, brand, name, tokens and web-module URL in one object.
            brandingResponse.setUpdatedAt(mTenantEntry.getBranding().getUpdated_at());
            brandingResponse.setBrand(mTenantEntry.getBrand());
            brandingResponse.setName(mTenantEntry.getName());
            brandingResponse.setStripeId(mTenantEntry.getStripe_id());
            brandingResponse.setNmiToken(mTenantEntry.getNmiToken());
            brandingResponse.setWebmoduleUrl(mTenantEntry.getWebmoduleBaseUrl());
            EventBus.getDefault().post(new BrandingDownloadSuccessEvent(brandingResponse));
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any thrown failure is reported as an error event, and returning false tells the queue
        // not to run the job again.
        EventBus.getDefault().post(new BrandingDownloadErrorEvent(throwable));
        return false;
    }
}
