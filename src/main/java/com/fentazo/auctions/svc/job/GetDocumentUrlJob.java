package com.fentazo.auctions.svc.job;

import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.DocumentUrlEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Fetches the (signed) url of a lot document.
 */
public class GetDocumentUrlJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private String mDocumentUrl;

    private static final String TAG = GetDocumentUrlJob.class.getSimpleName();

    public GetDocumentUrlJob(String documentUrl) {
        super(new Params(1000).groupBy("document").requireNetwork());
        mDocumentUrl = documentUrl;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        DocumentUrlEntry entry = mApiService.getDocumentUrl(mDocumentUrl);
        if (entry.hasError()) {
            throw ServerException.createInstance(entry.getError());
        }
        EventBus.getDefault().post(entry);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to get the document url");
        return false;
    }
}
