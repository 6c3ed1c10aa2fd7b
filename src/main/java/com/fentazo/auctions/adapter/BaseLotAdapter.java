package com.fentazo.auctions.adapter;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the list adapters that show lots: holds the lots in the order they were added and runs
 * the time-left countdowns of the rows. Subclasses make the rows.
 */
public abstract class BaseLotAdapter extends BaseAdapter {

    private final List<AuctionLotSummaryEntry> mItems = new ArrayList<AuctionLotSummaryEntry>();

    /**
     * Appends the lots; callers call notifyDataSetChanged afterwards.
     */
    public void addItems(Collection<AuctionLotSummaryEntry> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void clear() {
        mItems.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public AuctionLotSummaryEntry getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cancels the row's previous countdown and starts one from the lot's time left, ticking every
     * second into the text view; the view is hidden when the time is up.
     */
    public CountDownTimer setupTimer(final TextView timeLeftTv, CountDownTimer countDownTimer,
                                     AuctionLotSummaryEntry lot) {
        cancelTimer(countDownTimer);
        countDownTimer = new CountDownTimer(lot.getTimeLeftInMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftTv.setText(timeLeftTv.getContext().getString(R.string.item_review_time_left,
                        DateUtils.convertDateToTimeLeftString(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                timeLeftTv.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
        return countDownTimer;
    }

    public void cancelTimer(CountDownTimer countDownTimer) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
