/*
 * Expands a bid table into the ordered list of bid amounts, as strings, that a bidder can pick
 * from. Each table entry covers the range from its own value up to the next entry's value, the
 * last one up to the maximum bid amount, and inside that range amounts advance by the entry's
 * steps, cycling through them. The lot's starting price and any absentee bid set the lowest amount
 * offered, unless lower bids are allowed.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.BidTableEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Used during auctions to provide bid amounts depending on the bid table.
 */
public class BidTableEntryParserUtil {

    /**
     * Limits, per entry, how many steps are taken once the minimum bid has been reached, so a
     * small step below a large maximum cannot build an endless list.
     */
    private static final int MAX_BIDS_COUNT_ABOVE_CURRENT = 8000;

    public static List<String> parseBidTableEntryArray(BidTableEntry[] bidTableEntries) {
        // With no absentee bid and no starting price the minimum is zero, so every amount in the
        // table is returned.
        return parseBidTableEntryArray(null, null, bidTableEntries, false);
    }

    public static List<String> parseBidTableEntryArray(String absenteeBid, CurrencyValue currencyValue, BidTableEntry[] bidTableEntries, boolean isAllowingLowerBids) {

        String price = null;
        if ((currencyValue != null) && (currencyValue.getValue() != null) && !currencyValue.getValue().isEmpty()) {
            String startPriceValue = currencyValue.getValue();
            // The starting price is only kept when lower bids are allowed, there is no absentee
            // bid, or it is above the absentee bid; otherwise price stays null. Example: start
            // "20", absentee "50": 20 is not above 50, so price is null and the absentee bid alone
            // sets the minimum.
            if (isAllowingLowerBids || (absenteeBid == null)) {
                price = startPriceValue;
            } else {
                if (Float.valueOf(startPriceValue) > Float.valueOf(absenteeBid)) {
                    price = startPriceValue;
                }
            }
        }

        List<String> values = new ArrayList<>();
        BigDecimal startPrice;
        BigDecimal endPrice;

        for (int i = 0; i < bidTableEntries.length; i++) {
            BidTableEntry bidTableEntry = bidTableEntries[i];
            startPrice = new BigDecimal(checkPriceValue(bidTableEntry.getValue()));
            endPrice = new BigDecimal("0");
            if (i < (bidTableEntries.length - 1)) {
                BidTableEntry nextBidTableEntry = bidTableEntries[i + 1];
                // Like the entry's own value, the next value is put through checkPriceValue.
                endPrice = new BigDecimal(checkPriceValue(nextBidTableEntry.getValue()));
            } else {
                // this is last entry in table
                // set end price as maximum bid plus one to let
                // getValuesFromBidTableEntry()
                // include the maximum bid amount
                endPrice = DefaultBuildRules.getInstance().getMaximumBidAmount().add(BigDecimal.ONE);
            }
            values.addAll(getValuesFromBidTableEntry(absenteeBid, price, bidTableEntries[i], startPrice, endPrice, isAllowingLowerBids));
        }
        return values;
    }

    private static List<String> getValuesFromBidTableEntry(String absenteeBid, String lotStartingPrice,
                                                           BidTableEntry bidTableEntry,
                                                           BigDecimal startPrice, BigDecimal endPrice, boolean isAllowingLowerBids) {

        if (lotStartingPrice == null) {
            lotStartingPrice = "0.00";
        }
        if (absenteeBid == null) {
            absenteeBid = lotStartingPrice;
        }
        // Example: starting price null and absentee "50": lotStartingPrice becomes "0.00", 50 is
        // above it, so minimumBid is 51 and with a step of 5 from 0 the first amount offered is
        // 55. With no absentee bid, minimumBid equals the starting price and that price itself can
        // be offered.
        BigDecimal minimumBid = new BigDecimal(absenteeBid);

        //Add one currency unit to the absentee bid when it is above the starting price
        if (minimumBid.compareTo(new BigDecimal(lotStartingPrice)) > 0) {
            minimumBid = (new BigDecimal(absenteeBid)).add(BigDecimal.ONE);
        }

        //add all available bid values from bid entry with respecting
        //increment steps
        List<String> values = new ArrayList<>();

        // An entry with an empty steps list makes the first call to next() throw
        // NoSuchElementException.
        List<String> incrementArray = bidTableEntry.getSteps();
        Iterator<String> incrementIterator = incrementArray.iterator();

        BigDecimal currentBid = startPrice;

        // BigDecimal.equals also compares scale, so only a start written with two decimals, such
        // as the "0.00" that checkPriceValue falls back to, moves on to the first step; such an
        // entry never offers zero itself.
        if (currentBid.equals(new BigDecimal("0.00"))) {
            currentBid = (startPrice).add(new BigDecimal(incrementIterator.next()));
        }

        int bidsCount = 0;
        boolean bidsCountIsOn = false;
        // Counting only starts once the minimum is reached or passed, so the cap bounds the
        // amounts at or above it, not the steps taken below it.
        while ((currentBid.compareTo(endPrice) < 0) && (bidsCount < MAX_BIDS_COUNT_ABOVE_CURRENT)) {
            //include the minimum bid value once it appears, or every value from the starting price when lower bids are allowed
            if ((currentBid.compareTo(minimumBid) != -1) && !isAllowingLowerBids) {
                values.add(String.valueOf(currentBid));
                bidsCountIsOn = true;
            } else if (isAllowingLowerBids && ((currentBid.compareTo(new BigDecimal(lotStartingPrice))) >= 0)) {
                values.add(String.valueOf(currentBid));
            }

            if ((currentBid.compareTo(minimumBid) == 1)) {
                bidsCountIsOn = true;
            }

            // Steps repeat when used up: steps ["5","10"] from "0.00" give 5, 15, 20, 30 and so
            // on.
            if (!incrementIterator.hasNext()) {
                incrementIterator = incrementArray.iterator();
            }
            currentBid = (currentBid).add(new BigDecimal(incrementIterator.next()));
            if (bidsCountIsOn) {
                bidsCount++;
            }
        }

        return values;
    }

    private static String checkPriceValue(String value) {
        // A colon is read as the decimal point, so "12:50" becomes "12.50"; anything still
        // unparsable becomes "0.00", which makes that entry start from its first step.
        if (value.contains(":")) {
            value = value.replace(":", ".");
        }
        try {
            new BigDecimal(value);
        } catch (Exception e) {
            value = "0.00";
        }
        return value;
    }
}
