package com.fentazo.auctions.ui.widget;

/**
 * What an empty list shows: the message, the explanation below it and the indicator image, as
 * resource ids (see EmptyViewLayout.setInfo).
 */
public class EmptyResultsInfo {

    private final int mMessageTextResId;
    private final int mExplanationTextResId;
    private final int mIndicatorImageResId;

    public EmptyResultsInfo(int messageTextResId, int explanationTextResId, int indicatorImageResId) {
        mMessageTextResId = messageTextResId;
        mExplanationTextResId = explanationTextResId;
        mIndicatorImageResId = indicatorImageResId;
    }

    public int getMessageTextResId() {
        return mMessageTextResId;
    }

    public int getExplanationTextResId() {
        return mExplanationTextResId;
    }

    public int getIndicatorImageResId() {
        return mIndicatorImageResId;
    }
}
