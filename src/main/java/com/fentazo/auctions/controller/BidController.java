/*
 * Queues bid, registration, group and spending limit jobs, and tracks which are in flight so that
 * a second identical request is dropped. Each guarded method adds a key to its own pending set
 * before queuing and does nothing if the key is already present. The controller subscribes to the
 * default EventBus when built, and the paired response and error handlers remove the key on the
 * main thread. Single bids and bid deletions are keyed by lot id; batch bids, registration,
 * spending limits, quantity and group deletion are keyed by auction id. Consignment and pickup
 * requests are queued with no tracking.
 */
package com.fentazo.auctions.controller;

import com.fentazo.auctions.event.AuctionRegistrationFailedEvent;
import com.fentazo.auctions.event.AuctionRegistrationSuccessEvent;
import com.fentazo.auctions.event.BidSubmitErrorEvent;
import com.fentazo.auctions.event.BidSubmitResponseEvent;
import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.event.DeleteBidErrorEvent;
import com.fentazo.auctions.event.DeleteBidResponseEvent;
import com.fentazo.auctions.event.DeleteGroupErrorEvent;
import com.fentazo.auctions.event.DeleteGroupResponseEvent;
import com.fentazo.auctions.event.SetQuantityErrorEvent;
import com.fentazo.auctions.event.SetQuantityResponseEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableErrorEvent;
import com.fentazo.auctions.event.UpdateMaxSpendableResponseEvent;
import com.fentazo.auctions.svc.job.SchedulePickupJob;
import com.fentazo.auctions.svc.job.bid.ConsignItemJob;
import com.fentazo.auctions.svc.job.bid.CreateBidsJob;
import com.fentazo.auctions.svc.job.bid.DeleteBidJob;
import com.fentazo.auctions.svc.job.bid.DeleteGroupJob;
import com.fentazo.auctions.svc.job.bid.RegisterToBidJob;
import com.fentazo.auctions.svc.job.bid.UpdateGroupJob;
import com.fentazo.auctions.svc.job.bid.UpdateMaxSpendableJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionRegistrationRequest;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class BidController {
    private JobManager mJobManager;
    /**
     * Shared by submitBid, keyed by lot id, and submitBids, keyed by auction id, so the handlers
     * must clear whichever key the request used.
     */
    private Set<String> mPendingBidQueries;
    private Set<String> mPendingQuantityQueries;
    private Set<String> mPendingRegistrationQueries;
    private Set<String> mPendingDeleteQueries;
    private Set<String> mPendingMaxSpendableQueries;
    private Set<String> mPendingDeleteBidQueries;

    public BidController(JobManager jobManager) {
        mJobManager = jobManager;
        mPendingBidQueries = new HashSet<>();
        mPendingQuantityQueries = new HashSet<>();
        mPendingRegistrationQueries = new HashSet<>();
        mPendingDeleteQueries = new HashSet<>();
        mPendingMaxSpendableQueries = new HashSet<>();
        mPendingDeleteBidQueries = new HashSet<>();

        EventBus.getDefault().register(this);
    }

    public void submitBid(String auctionId, String lotId, BidEntry bidEntry) {
        // Only one bid per lot can be in flight; a second submit for the same lot id before its
        // event arrives is ignored, not queued.
        if (!mPendingBidQueries.contains(lotId)) {
            mPendingBidQueries.add(lotId);

            mJobManager.addJobInBackground(new CreateBidsJob(auctionId, lotId, bidEntry));
        }
    }

    public void submitBids(String auctionId, BidEntry[] bidEntries) {
        // Batch submission is gated per auction, apart from any single-lot bids already pending in
        // that auction.
        if (!mPendingBidQueries.contains(auctionId)) {
            mPendingBidQueries.add(auctionId);

            mJobManager.addJobInBackground(new CreateBidsJob(auctionId, bidEntries));
        }
    }

    public void deleteBid(String auctionId, String lotId) {
        if (!mPendingDeleteBidQueries.contains(lotId)) {
            mPendingDeleteBidQueries.add(lotId);

            mJobManager.addJobInBackground(new DeleteBidJob(auctionId, lotId));
        }
    }

    public void registerToBid(AuctionRegistrationRequest request) {
        // Keyed by the request's auctionId field, so a second registration for the same auction is
        // dropped while the first is pending.
        if (!mPendingRegistrationQueries.contains(request.auctionId)) {
            mPendingRegistrationQueries.add(request.auctionId);

            final RegisterToBidJob registerToBidJob = new RegisterToBidJob(request);
            mJobManager.addJobInBackground(registerToBidJob);
        }
    }

    public void updateMaxSpendable(String auctionId, String maxSpendable) {
        if (!mPendingMaxSpendableQueries.contains(auctionId)) {
            mPendingMaxSpendableQueries.add(auctionId);

            mJobManager.addJobInBackground(new UpdateMaxSpendableJob(auctionId, maxSpendable));
        }
    }

    /**
     * Quantity updates and group deletions use separate sets, so both kinds may be in flight for
     * one auction at once, but not two of the same kind.
     */
    public void setQuantity(String auctionId, EitherOrEntry groupEntry) {
        if (!mPendingQuantityQueries.contains(auctionId)) {
            mPendingQuantityQueries.add(auctionId);

            mJobManager.addJobInBackground(new UpdateGroupJob(auctionId, groupEntry));
        }
    }

    public void deleteGroup(String auctionId, GroupEntry groupEntry) {
        if (!mPendingDeleteQueries.contains(auctionId)) {
            mPendingDeleteQueries.add(auctionId);

            mJobManager.addJobInBackground(new DeleteGroupJob(auctionId, groupEntry));
        }
    }

    /**
     * Not deduplicated: every call queues a new job, and the consignment success and error
     * handlers below clear nothing.
     */
    public void consignItem(ConsignmentRecord record) {
        mJobManager.addJobInBackground(new ConsignItemJob(record));
    }

    public void schedulePickup(AddressEntry addressEntry,
                               UpdateCustomerRequest updateCustomerRequest,
                               String notes) {
        mJobManager.addJobInBackground(new SchedulePickupJob(addressEntry, updateCustomerRequest, notes));
    }

    public void onEventMainThread(ConsignItemSuccessEvent event) {
        // nothing to do
    }

    public void onEventMainThread(ConsignItemErrorEvent event) {
        // nothing to do
    }

    /**
     * Clears the key from whichever entry the event carries: a plain bid entry gives its lot id,
     * or else a timed auction entry gives its auction lot id. Separately, a non-empty batch array
     * gives the auction id of its first entry, so a batch is released only if that id equals the
     * auction id passed to submitBids.
     */
    public void onEventMainThread(BidSubmitResponseEvent event) {
        if (event != null) {
            if (event.getBidEntry() != null) {
                mPendingBidQueries.remove(event.getBidEntry().getLotId());
            } else if (event.getTimedAuctionBidEntry() != null) {
                mPendingBidQueries.remove(event.getTimedAuctionBidEntry().getAuctionLotId());
            }
            if (event.getBidEntries() != null && event.getBidEntries().length > 0) {
                mPendingBidQueries.remove(event.getBidEntries()[0].getAuctionId());
            }
        }
    }

    public void onEventMainThread(BidSubmitErrorEvent event) {
        // Removes by the event's single id, which releases the request only when it equals the lot
        // id or auction id the request was stored under; a null id removes nothing.
        if (event != null && event.getId() != null) {
            mPendingBidQueries.remove(event.getId());
        }
    }

    /**
     * Success and error both release the key, so a failed update can be retried right away.
     */
    public void onEventMainThread(SetQuantityResponseEvent event) {
        if (event != null) {
            mPendingQuantityQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(SetQuantityErrorEvent event) {
        if (event != null && event.getAuctionId() != null) {
            mPendingQuantityQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(AuctionRegistrationSuccessEvent event) {
        if (event != null) {
            mPendingRegistrationQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(AuctionRegistrationFailedEvent event) {
        if (event != null) {
            mPendingRegistrationQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(DeleteGroupResponseEvent event) {
        if (event != null) {
            mPendingDeleteQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(DeleteGroupErrorEvent event) {
        if (event != null) {
            mPendingDeleteQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(UpdateMaxSpendableResponseEvent event) {
        if (event != null) {
            mPendingMaxSpendableQueries.remove(event.getAuctionId());
        }
    }

    public void onEventMainThread(UpdateMaxSpendableErrorEvent event) {
        if (event != null) {
            mPendingMaxSpendableQueries.remove(event.getAuctionId());
        }
    }

    /**
     * Keyed by lot id, matching deleteBid.
     */
    public void onEventMainThread(DeleteBidResponseEvent event) {
        if (event != null) {
            mPendingDeleteBidQueries.remove(event.getLotId());
        }
    }

    public void onEventMainThread(DeleteBidErrorEvent event) {
        if (event != null) {
            mPendingDeleteBidQueries.remove(event.getLotId());
        }
    }
}
