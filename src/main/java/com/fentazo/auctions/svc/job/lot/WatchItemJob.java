package com.fentazo.auctions.svc.job.lot;

import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Watches or unwatches a lot through its watch url.
 */
public class WatchItemJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance()
            .getApiService();

    private boolean mWatch;
    private String mWatchUrl;

    public WatchItemJob(boolean watch, AuctionLotSummaryEntry lot) {
        super(new Params(1000).groupBy("watch_item").requireNetwork());
        mWatch = watch;
        mWatchUrl = lot.getWatchUrl();
    }

    /**
     * The lot's position in its list is not needed for the request.
     */
    public WatchItemJob(boolean watch, AuctionLotSummaryEntry lot, int positionOnList) {
        this(watch, lot);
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
        EventBus.getDefault().post(new WatchItemSuccessEvent(mWatchUrl, mWatch));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new WatchItemFailedEvent(mWatchUrl, mWatch, throwable));
        return false;
    }
}
