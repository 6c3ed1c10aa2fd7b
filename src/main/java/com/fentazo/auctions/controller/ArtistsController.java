/*
 * Forwards artist requests to the job queue without waiting: listing artists by url, and watching
 * or unwatching an artist summary entry. No state is kept, so repeated calls queue repeated jobs.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.svc.job.artist.GetArtistsJob;
import com.fentazo.auctions.svc.job.artist.WatchArtistJob;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.path.android.jobqueue.JobManager;

public class ArtistsController {
    private JobManager mJobManager;

    public ArtistsController(JobManager jobManager) {
        mJobManager = jobManager;
    }


    public void getArtists(String url) {
        mJobManager.addJobInBackground(new GetArtistsJob(url));
    }

    public void watch(ArtistSummaryEntry entry) {
        // The boolean selects watch (true) or unwatch (false) on the same job type.
        WatchArtistJob watchArtistJob = new WatchArtistJob(true, entry);
        mJobManager.addJobInBackground(watchArtistJob);
    }

    public void unwatch(ArtistSummaryEntry entry) {
        WatchArtistJob watchArtistJob = new WatchArtistJob(false, entry);
        mJobManager.addJobInBackground(watchArtistJob);
    }

}
