/*
 * Queues lot detail, lot list, watch, NDA and document jobs, and suppresses duplicates of
 * in-flight detail and list requests by url. Each guarded request adds its url to a pending set
 * before queuing, and the matching response or error event removes it. The controller subscribes
 * to the default EventBus when built, and cleanup unsubscribes it. Detail requests are
 * synchronized because their handlers use onEvent, which EventBus runs on the posting thread; list
 * handlers run on the main thread. Watch and unwatch share one pending flag across all lots.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.event.LotDetailsErrorEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.job.ConfirmNdaJob;
import com.fentazo.auctions.svc.job.GetDocumentUrlJob;
import com.fentazo.auctions.svc.job.auction.GetAuctionLotsJob;
import com.fentazo.auctions.svc.job.lot.GetAuctionLotDetailsJob;
import com.fentazo.auctions.svc.job.lot.WatchItemJob;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class LotController {

    private static final String TAG = LotController.class.getSimpleName();
    private JobManager mJobManager;
    /**
     * Detail urls in flight. Every access holds this instance's lock because the detail handlers
     * may run off the main thread.
     */
    private Set<String> mPendingDetailQueries;
    private Set<String> mPendingSummaryQueries;
    /**
     * A single flag, not a set: while any watch or unwatch is pending, further watch or unwatch
     * calls for any lot are dropped until a success or failure event arrives.
     */
    private boolean mIsWatchQueryPending;

    public LotController(JobManager jobManager) {
        mJobManager = jobManager;

        mPendingDetailQueries = new HashSet<String>();
        mPendingSummaryQueries = new HashSet<String>();
        EventBus.getDefault().register(this);
    }

    /**
     * After this no handler runs, so any url still pending stays blocked in this instance.
     */
    public void cleanup() {
        EventBus.getDefault().unregister(this);
    }

    private synchronized void logPendingDetailQueries() {
        LogUtil.LOGD(TAG, "PendingDetailQueries:");
        for (String s : mPendingDetailQueries) {
            LogUtil.LOGD(TAG, " -- %s", s);
        }
    }

    /**
     * Reports only detail requests; pending list urls are not checked.
     */
    public synchronized boolean isRequestPending(String url) {
        return mPendingDetailQueries.contains(url);
    }

    public synchronized void loadLotDetails(String url) {
        LogUtil.LOGD(TAG, "loadLotDetails()");
        if (!mPendingDetailQueries.contains(url)) {
            mPendingDetailQueries.add(url);

            mJobManager.addJobInBackground(new GetAuctionLotDetailsJob(url));
        }
    }

    public synchronized void onEvent(LotDetailsResponseEvent event) {
        LogUtil.LOGD(TAG, "(%s) DetailsResponse", event.getUrl());

        String requestUrl = event.getUrl();
        mPendingDetailQueries.remove(requestUrl);
    }

    public synchronized void onEvent(LotDetailsErrorEvent event) {
        LogUtil.LOGD(TAG, "(%s) ErrorResponse", event.getUrl());

        mPendingDetailQueries.remove(event.getUrl());
    }

    /**
     * A null url is never added or queued, and a url already pending is skipped.
     */
    public void getLots(String url, boolean withParams) {
        if (!mPendingSummaryQueries.contains(url) && url != null) {
            mPendingSummaryQueries.add(url);
            mJobManager.addJobInBackground(new GetAuctionLotsJob(url, withParams));
        }
    }

    /**
     * NDA and document jobs are queued with no pending tracking.
     */
    public void signNda(String location) {
        mJobManager.addJobInBackground(new ConfirmNdaJob(location));
    }

    public void getDocumentUrl(String documentUrl) {
        mJobManager.addJobInBackground(new GetDocumentUrlJob(documentUrl));
    }

    /**
     * Clears by the event's request url, which releases the entry only when it equals the url
     * passed to getLots.
     */
    public void onEventMainThread(LotQueryResponseEvent event) {
        LogUtil.LOGD(TAG, "(%s) LotsResponse", event.getRequestUrl());

        String requestUrl = event.getRequestUrl();
        mPendingSummaryQueries.remove(requestUrl);
    }

    public void onEventMainThread(LotQueryErrorEvent event) {
        LogUtil.LOGD(TAG, "(%s) ErrorResponse", event.getUrl());

        mPendingSummaryQueries.remove(event.getUrl());
    }

    /**
     * Watch item actions
     */
    public void watchItem(AuctionLotSummaryEntry lot) {
        if (null != lot && !mIsWatchQueryPending) {
            mIsWatchQueryPending = true;
            mJobManager.addJobInBackground(new WatchItemJob(true, lot));
        }
    }

    public void unwatchItem(AuctionLotSummaryEntry lot) {
        if (null != lot && !mIsWatchQueryPending) {
            mIsWatchQueryPending = true;
            mJobManager.addJobInBackground(new WatchItemJob(false, lot));
        }
    }

    public void watchItem(AuctionLotSummaryEntry lot, int positionOnList) {
        if (null != lot && !mIsWatchQueryPending) {
            mIsWatchQueryPending = true;
            mJobManager.addJobInBackground(new WatchItemJob(true, lot, positionOnList));
        }
    }

    public void unwatchItem(AuctionLotSummaryEntry lot, int positionOnList) {
        if (null != lot && !mIsWatchQueryPending) {
            mIsWatchQueryPending = true;
            mJobManager.addJobInBackground(new WatchItemJob(false, lot, positionOnList));
        }
    }

    /**
     * EventBus performs actions
     */
    public void onEventMainThread(WatchItemSuccessEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchItemSuccessResponse", event.getWatchUrl());
        mIsWatchQueryPending = false;
    }

    /**
     * Failure also clears the flag, so the user can retry at once.
     */
    public void onEventMainThread(WatchItemFailedEvent event) {
        LogUtil.LOGD(TAG, "(%s) WatchItemErrorResponse", event.getWatchUrl());
        mIsWatchQueryPending = false;
    }
}
