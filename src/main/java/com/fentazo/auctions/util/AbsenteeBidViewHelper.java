/*
 * Decides whether an absentee or proxy bid widget should be shown for a lot, then applies that
 * decision to the widget. The public changeVisibility picks a handler from the widget's mode and
 * from whether the lot's auction is timed. Each handler computes a boolean from the lot's state
 * and the tenant build rules. It passes that boolean to a private setter that shows or hides the
 * view, and returns it to the caller.
 */
package com.fentazo.auctions.util;

import android.view.View;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.ui.widget.AbsenteeBidView;

public class AbsenteeBidViewHelper {

    /**
     * Returns false and leaves the view untouched when either argument is null or the mode is not
     * one of the three handled modes. Otherwise the returned value matches the visibility just
     * applied.
     */
    public boolean changeVisibility(AuctionLotDetailEntry auctionLotDetailEntry,
                                    AbsenteeBidView absenteeBidView) {
        boolean isVisible = false;
        if (auctionLotDetailEntry != null && absenteeBidView != null) {
            switch (absenteeBidView.getMode()) {
                case PREMIUM_ABSENTEE_BID:
                case ABSENTEE_BID:
                    // Both absentee modes share the same rules. The timed branch adds one check:
                    // the auction must have started.
                    isVisible = auctionLotDetailEntry.isTimedAuction()
                            ? timedAuctionHandler(auctionLotDetailEntry, absenteeBidView)
                            : liveAuctionHandler(auctionLotDetailEntry, absenteeBidView);
                    break;
                case PROXY_BID:
                    isVisible = auctionLotDetailEntry.isTimedAuction()
                            ? timedAuctionProxyHandler(auctionLotDetailEntry, absenteeBidView)
                            : liveAuctionProxyHandler(auctionLotDetailEntry, absenteeBidView);
                    break;
                default:
                    break;
            }
        }
        return isVisible;
    }

    private boolean timedAuctionHandler(AuctionLotDetailEntry auctionLotDetailEntry,
                                        AbsenteeBidView absenteeBidView) {
        // All five conditions must hold. For example, an active, in-progress lot with bidding
        // enabled and available, in a timed auction that has not started, yields false and the
        // view goes GONE. The same lot through liveAuctionHandler would be shown.
        boolean isAbsenteeBidVisible = auctionLotDetailEntry.isBiddingEnabled()
                && auctionLotDetailEntry.isActive()
                && auctionLotDetailEntry.isAuctionLotInProgress()
                && auctionLotDetailEntry.getAuction().isStarted()
                && auctionLotDetailEntry.isBiddingAvailable();
        changeVisibility(isAbsenteeBidVisible, absenteeBidView);
        return isAbsenteeBidVisible;
    }

    private boolean liveAuctionHandler(AuctionLotDetailEntry auctionLotDetailEntry,
                                       AbsenteeBidView absenteeBidView) {
        boolean isAbsenteeBidVisible = auctionLotDetailEntry.isBiddingEnabled()
                && auctionLotDetailEntry.isActive()
                && auctionLotDetailEntry.isAuctionLotInProgress()
                && auctionLotDetailEntry.isBiddingAvailable();
        changeVisibility(isAbsenteeBidVisible, absenteeBidView);
        return isAbsenteeBidVisible;
    }

    private boolean timedAuctionProxyHandler(AuctionLotDetailEntry auctionLotDetailEntry,
                                             AbsenteeBidView proxyBidView) {
        boolean isProxyVisible = false;
        // Proxy visibility depends on the auction, the tenant-wide proxy flag and the lot's
        // bidding availability, not on the lot being active or in progress. The live handler
        // applies the same three checks.
        if (auctionLotDetailEntry.getAuction().isProxyBiddingAvailable()
                && TenantBuildRules.getInstance().isProxyBiddingEnabled()
                && auctionLotDetailEntry.isBiddingAvailable()) {
            isProxyVisible = true;
        }
        changeProxyVisibility(isProxyVisible, proxyBidView);
        return isProxyVisible;
    }

    private boolean liveAuctionProxyHandler(AuctionLotDetailEntry auctionLotDetailEntry,
                                            AbsenteeBidView proxyBidView) {
        boolean isProxyVisible = false;
        if (auctionLotDetailEntry.getAuction().isProxyBiddingAvailable()
                && TenantBuildRules.getInstance().isProxyBiddingEnabled()
                && auctionLotDetailEntry.isBiddingAvailable()) {
            isProxyVisible = true;
        }
        changeProxyVisibility(isProxyVisible, proxyBidView);
        return isProxyVisible;
    }

    /**
     * Group bidding is hidden only when the tenant disables it. When the tenant enables it, the
     * widget's group bidding section is left as it was.
     */
    private void changeVisibility(boolean isAbsenteeBidVisible, AbsenteeBidView absenteeBidView) {
        absenteeBidView.setVisibility(isAbsenteeBidVisible ? View.VISIBLE : View.GONE);
        if (!TenantBuildRules.getInstance().isGroupBiddingEnabled()) {
            absenteeBidView.hideGroupBidding();
        }
    }

    /**
     * Unlike the absentee setter, this hides group bidding on every call, whatever the tenant flag
     * says.
     */
    private void changeProxyVisibility(boolean isProxyVisible, AbsenteeBidView proxyBidView) {
        if (proxyBidView != null) {
            proxyBidView.setVisibility(isProxyVisible ? View.VISIBLE : View.GONE);
            proxyBidView.hideGroupBidding();
        }
    }


}
