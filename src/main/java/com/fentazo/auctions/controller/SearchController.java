/*
 * Turns saved-search actions into jobs on the JobManager given at construction. Each method only
 * queues its job in the background and returns, so results come back however the jobs report them.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.svc.job.search.DeleteSearchJob;
import com.fentazo.auctions.svc.job.search.GetSavedSearchJob;
import com.fentazo.auctions.svc.job.search.SaveExistingSearchJob;
import com.fentazo.auctions.svc.job.search.SaveSearchJob;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.path.android.jobqueue.JobManager;

public class SearchController {

    /**
     * Used by every method without a null check, so the constructor must receive a non-null
     * manager.
     */
    private JobManager mJobManager;

    public SearchController(JobManager jobManager) {
        mJobManager = jobManager;
    }

    public void getSavedSearch() {
        getSavedSearch(null);
    }

    public void getSavedSearch(String url) {
        mJobManager.addJobInBackground(new GetSavedSearchJob(url));
    }

    public void saveSearch(SavedSearchEntry savedSearch) {

        mJobManager.addJobInBackground(new SaveSearchJob(savedSearch));
    }

    public void saveExistingSearch(SavedSearchEntry savedSearch) {

        mJobManager.addJobInBackground(new SaveExistingSearchJob(savedSearch));
    }

    public void deleteSearch(SavedSearchEntry savedSearch) {

        mJobManager.addJobInBackground(new DeleteSearchJob(savedSearch));
    }
}
