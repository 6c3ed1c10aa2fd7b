/*
 * Sends changes to an already saved search to the server and reports the result with the same
 * SaveSearch success and error events that SaveSearchJob posts. It runs in the "save_search"
 * group, so it runs one at a time with the other saved-search jobs. An error can reach subscribers
 * by two routes: an error in the response, posted from onRun, or a thrown exception, posted from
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

public class SaveExistingSearchJob extends BaseJob {
    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private SavedSearchEntry mSavedSearchEntry;
    /**
     * Limits the error events from shouldReRunOnThrowable to one per job object; the error posted
     * from onRun does not set it.
     */
    private boolean mIsErrorSent;

    public SaveExistingSearchJob(SavedSearchEntry savedSearchRequest) {
        super(new Params(1000).setGroupId("save_search").requireNetwork());
        mSavedSearchEntry = savedSearchRequest;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {

        GenericServerResponse saveSearchResponse = mApiService.saveExistingSearch(mSavedSearchEntry);

        // An error returned by the server is turned into a Throwable carrying the server's message
        // and posted without throwing, so the retry path is not entered.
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
        // If this method is entered again for the same job object, the flag stops a second
        // SaveSearchErrorEvent from being posted.
        if (!mIsErrorSent) {
            EventBus.getDefault().post(new SaveSearchErrorEvent(throwable));
            mIsErrorSent = true;
        }
        return false;
    }
}
