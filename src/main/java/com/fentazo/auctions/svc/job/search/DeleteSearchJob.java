/*
 * Deletes a saved search on the server from the background job queue and reports the outcome on
 * the default EventBus. The constructor stores the entry, and onRun makes one API call. It then
 * posts a success event or an error event, depending on the server response. Anything thrown from
 * onRun reaches shouldReRunOnThrowable, which posts the same error event type and declines a
 * retry.
 */
package com.fentazo.auctions.svc.job.search;

import com.fentazo.auctions.event.DeleteSavedSearchErrorEvent;
import com.fentazo.auctions.event.DeleteSavedSearchSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

public class DeleteSearchJob extends BaseJob {

    /**
     * Marked transient so the adapter is left out of any serialized form of the job; it is taken
     * from the application instance when the job object is built.
     */
    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();


    private SavedSearchEntry mSavedSearchEntry;


    public DeleteSearchJob(SavedSearchEntry savedSearchRequest) {
        // Priority 1000 in the "save_search" group, which the two save-search jobs share, so these
        // jobs run one at a time; requireNetwork keeps the job waiting until a connection is
        // available.
        super(new Params(1000).setGroupId("save_search").requireNetwork());
        mSavedSearchEntry = savedSearchRequest;
    }


    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {

        GenericServerResponse deleteSavedSearchResponse = mApiService
                .deleteSearch(mSavedSearchEntry);

        // A server-side error comes back as a normal response rather than an exception, so it is
        // wrapped in a Throwable and posted here, and onRun returns normally.
        if (deleteSavedSearchResponse.hasError()) {

            Throwable throwable = new Throwable(deleteSavedSearchResponse.error.getMessage());
            EventBus.getDefault().post(new DeleteSavedSearchErrorEvent(throwable));
        } else {
            EventBus.getDefault().post(new DeleteSavedSearchSuccessEvent());
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        EventBus.getDefault().post(new DeleteSavedSearchErrorEvent(throwable));
        // Returning false drops the job after a single failed attempt.
        return false;
    }
}
