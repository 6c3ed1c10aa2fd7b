package com.fentazo.auctions.svc.job.search;

import com.fentazo.auctions.event.GetSavedSearchSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.SavedSearchResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Loads the user's saved searches (a null url asks for the first page).
 */
public class GetSavedSearchJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mUrl;

    private static final String TAG = GetSavedSearchJob.class.getSimpleName();

    public GetSavedSearchJob(String url) {
        super(new Params(1000).groupBy("save_search").requireNetwork());
        mUrl = url;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        SavedSearchResponse response = mApiService.getSavedSearch(mUrl);
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new GetSavedSearchSuccessEvent(response));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // No screen listens for a failure, so it is only logged.
        LogUtil.LOGE(TAG, throwable, "Failed to load saved searches");
        return false;
    }
}
