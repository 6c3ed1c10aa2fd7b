package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * One row of a bid table: from price value on, bids rise by the steps in turn.
 */
public class BidTableEntry {

    private String mValue;

    private List<String> mSteps;

    public BidTableEntry(String value, List<String> steps) {
        mValue = value;
        mSteps = steps;
    }

    public String getValue() {
        return mValue;
    }

    public List<String> getSteps() {
        return mSteps;
    }
}
