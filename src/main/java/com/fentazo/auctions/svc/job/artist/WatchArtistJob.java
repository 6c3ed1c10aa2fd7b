package com.fentazo.auctions.svc.job.artist;

import com.fentazo.auctions.event.WatchArtistFailedEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Watches or unwatches an artist through its watch url.
 */
public class WatchArtistJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private boolean mWatch;
    private String mWatchUrl;

    public WatchArtistJob(boolean watch, ArtistSummaryEntry artist) {
        super(new Params(1000).groupBy("watch_artist").requireNetwork());
        mWatch = watch;
        mWatchUrl = artist.getWatchUrl();
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        GenericServerResponse response = mWatch
                ? mApiService.watchItem(mWatchUrl)
                : mApiService.unwatchItem(mWatchUrl);
        if (response.hasError()) {
            throw ServerException.createInstance(response.getError());
        }
        EventBus.getDefault().post(new WatchArtistSuccessEvent(mWatchUrl, mWatch));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new WatchArtistFailedEvent(mWatchUrl, mWatch, throwable));
        return false;
    }
}
