/*
 * Queues a categories request for the given url; calls are not deduplicated and no result is kept
 * here.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.svc.job.auction.GetCategoriesJob;
import com.path.android.jobqueue.JobManager;

public class CategoriesController {

    private JobManager mJobManager;

    public CategoriesController(JobManager jobManager) {
        mJobManager = jobManager;
    }

    public void getCategories(String url) {
        mJobManager.addJobInBackground(new GetCategoriesJob(url));
    }
}
