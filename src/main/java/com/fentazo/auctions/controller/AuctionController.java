/*
 * Queues auction list, single auction and live room join jobs while keeping duplicates out. Each
 * request method records its key in a set before queuing, and skips the call if the key is already
 * there. The controller registers itself with the default EventBus when it is built. Its
 * main-thread handlers remove the key when the matching response or error event arrives, which
 * opens that key to new requests. A key that no event clears blocks further requests for it for
 * the life of this instance.
 */
package com.fentazo.auctions.controller;

import android.content.Context;

import com.fentazo.auctions.event.AuctionRequestErrorEvent;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.event.GetAuctionsErrorEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.job.auction.GetAuctionJob;
import com.fentazo.auctions.svc.job.auction.GetAuctionsJob;
import com.fentazo.auctions.svc.job.live.JoinRoomJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AuctionController {
    private static final String EMPTY_QUERY = "empty_query";
    private JobManager mJobManager;
    /**
     * Urls of auction list requests in flight. Both getAuctions overloads share this set, so a url
     * queued with one overload blocks the other until its event arrives.
     */
    private Set<String> mAuctionsQueries;
    /**
     * Holds both auction ids from getAuction and detail urls from getAuctionDetails, since each is
     * the key for its own request.
     */
    private Set<String> mAuctionIds;
    /**
     * Auction ids whose room join is in flight, cleared by either the join response event or the
     * join error event.
     */
    private Set<String> mJoinAuctionRoomIds;

    public AuctionController(JobManager jobManager) {
        mJobManager = jobManager;
        mAuctionsQueries = new HashSet<>();
        mAuctionIds = new HashSet<>();
        mJoinAuctionRoomIds = new HashSet<>();

        // Registering is what lets the onEventMainThread handlers below run; EventBus delivers
        // them on the main thread.
        EventBus.getDefault().register(this);
    }

    public void getAuctions(String url) {
        if (!mAuctionsQueries.contains(url)) {
            mAuctionsQueries.add(url);

            mJobManager.addJobInBackground(new GetAuctionsJob(url));
        }
    }

    public void getAuctions(String url, GetAuctionsJob.IsRegistered isRegistered) {
        if (!mAuctionsQueries.contains(url)) {
            mAuctionsQueries.add(url);

            mJobManager.addJobInBackground(new GetAuctionsJob(url, isRegistered));
        }
    }

    public void getAuction(String auctionId) {
        if (!mAuctionIds.contains(auctionId)) {
            mAuctionIds.add(auctionId);

            mJobManager.addJobInBackground(new GetAuctionJob(auctionId));
        }
    }

    public void getAuctionDetails(String auctionUrl) {
        if (!mAuctionIds.contains(auctionUrl)) {
            mAuctionIds.add(auctionUrl);

            mJobManager.addJobInBackground(new GetAuctionJob(auctionUrl, true));
        }
    }

    public void joinAuctionRoom(Context context, AuctionSummaryEntry auction) {
        if (!mJoinAuctionRoomIds.contains(auction.getId())) {
            mJoinAuctionRoomIds.add(auction.getId());

            mJobManager.addJobInBackground(new JoinRoomJob(auction, context));
        }
    }

    public void onEventMainThread(GetAuctionsResponseEvent event) {
        mAuctionsQueries.remove(event.url);
    }

    public void onEventMainThread(GetAuctionsErrorEvent event) {
        mAuctionsQueries.remove(event.url);
    }

    /**
     * Cleared by the key the request was made under: the auction's id for getAuction, its detail
     * (self) url for getAuctionDetails.
     */
    public void onEventMainThread(AuctionResponseEvent event) {
        mAuctionIds.remove(event.isDetails ? event.auction.getDetailUrl() : event.auction.getId());
    }

    public void onEventMainThread(AuctionRequestErrorEvent event) {
        mAuctionIds.remove(event.auctionId);
    }

    public void onEventMainThread(LiveSales.JoinRoomResponseEvent event) {
        mJoinAuctionRoomIds.remove(event.getAuction().getId());
    }

    public void onEventMainThread(LiveSales.JoinRoomErrorEvent event) {
        mJoinAuctionRoomIds.remove(event.getAuction().getId());
    }

    /**
     * Joins entries as key=value pairs separated by '&' in the map's iteration order, e.g. {a=1,
     * b=2} gives "a=1&b=2"; a null map gives the EMPTY_QUERY marker.
     */
    private String queryMapToString(Map<String, String> query) {
        String queryString;
        if (null == query) {
            queryString = EMPTY_QUERY;
        } else {
            StringBuilder keyBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (keyBuilder.length() > 0) {
                    keyBuilder.append('&');
                }
                keyBuilder.append(entry.getKey()).append('=').append(entry.getValue());
            }
            queryString = keyBuilder.toString();
        }
        return queryString;
    }
}
