/*
 * Saves a search entry on the server through saveSearch and announces the result as
 * SaveSearchSuccessEvent or SaveSearchErrorEvent. It uses the same "save_search" group, priority
 * and network requirement as the other saved-search jobs, so they run one after another. A
 * response error is posted from onRun, and a thrown exception is posted at most once from
 * shouldReRunOnThrowable.
 */
package com.fentazo.auctions.svc.job.search;

import com.fentazo.auctions.event.SaveSearchErrorEvent;
import com.fentazo.auctions.event.SaveSearchSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class SaveSearchJob extends BaseJob {
    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private SavedSearchEntry mSavedSearchEntry;
    /**
     * Set after the first error posted from shouldReRunOnThrowable, so a repeat call posts
     * nothing.
     */
    private boolean mIsErrorSent;

    public SaveSearchJob(SavedSearchEntry savedSearchRequest) {
        super(new Params(1000).setGroupId("save_search").requireNetwork());
        mSavedSearchEntry = savedSearchRequest;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {

        // Calls saveSearch rather than saveExistingSearch; apart from that call, the flow matches
        // SaveExistingSearchJob.
        GenericServerResponse saveSearchResponse = mApiService.saveSearch(mSavedSearchEntry);

        if (saveSearchResponse.hasError()) {

            Throwable throwable = new Throwable(saveSearchResponse.error.getMessage());
            EventBus.getDefault().post(new SaveSearchErrorEvent(throwable));
        } else {
            EventBus.getDefault().post(new SaveSearchSuccessEvent());
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The guard applies only to this route; an error already posted from onRun does not
        // suppress this one.
        if (!mIsErrorSent) {
            EventBus.getDefault().post(new SaveSearchErrorEvent(throwable));
            mIsErrorSent = true;
        }
        return false;
    }
}
