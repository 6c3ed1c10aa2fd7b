package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RTTimedBid;

import java.util.List;

public abstract class AuctionMessagesUtils {

    /**
     * Extract the auction's lot id from the bid information that was sent by the realtime server.
     *
     * @return the lot's id on this auction.
     */
    public static String getAuctionLotId(RTTimedBid msg) {
        // Throws NullPointerException if the message carries no auction lot.
        return msg.getAuctionLot().getId();
    }

    /**
     * Check if the timed auction end message is for this instance of the {@link
     * AuctionSummaryEntry}.
     *
     * @param msg     The timed auction end message.
     * @param auction the auction summary information used to check the id.
     *
     * @return True if the message was sent to the appropriate instance. False otherwise.
     */
    public static boolean isMessageForAuction(TimedAuctionEvent.AuctionEnd msg, AuctionSummaryEntry auction) {
        // Equality is called on the message's row id, so a null row id throws while a null auction
        // id just returns false.
        return msg.getRtAuctionEnd().getRowId().equals(auction.getId());
    }

    /**
     * Check if the timed auction lot extended end time message is for this instance of the {@link
     * AuctionSummaryEntry}.
     *
     * @param msg     The timed auction lot extended end time message.
     * @param auction the auction summary information used to check the id.
     *
     * @return True if the message was sent to the appropriate instance. False otherwise.
     */
    public static boolean isMessageForAuction(TimedAuctionEvent.AuctionLotGroupExtendedEndTime msg,
                                              AuctionSummaryEntry auction) {

        // Only the first lot is checked; all lots in one extended end time message are taken to
        // share an auction.
        List<AuctionLotSummaryEntry> lots = msg.getRtAuctionLotGroupExtendedEndTime().getLots();
        // A null or empty lot list is never a match.
        return lots != null && !lots.isEmpty() &&
                (auction.getId().equals(lots.get(0).getAuction().getId()));
    }
}
