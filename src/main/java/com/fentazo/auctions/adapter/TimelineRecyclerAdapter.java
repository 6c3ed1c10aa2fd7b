/*
 * Base adapter for the auction lot timeline: it holds the lot summary list and click handling,
 * while subclasses inflate and bind the rows. createAdapterInstance loads a branded subclass by
 * name through reflection and falls back to TimelineRecyclerAdapterDefaultImpl when that class is
 * absent or cannot be instantiated. Each TimelineViewHolder switches between a fake row and a
 * normal timeline row, and reports taps using the list position that the binding code stores in
 * mPosition. Every method that changes the list triggers a full data-set refresh.
 */
package com.fentazo.auctions.adapter;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationRecyclerAdapter;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;

import java.util.List;

public abstract class TimelineRecyclerAdapter extends SmartPaginationRecyclerAdapter<TimelineRecyclerAdapter.TimelineViewHolder> {
    public static final String TAG = TimelineRecyclerAdapter.class.getName();



    /**
     * Retrieve an instance of the adapter.
     * @return instance of adapter
     */
    public static TimelineRecyclerAdapter createAdapterInstance() {
        TimelineRecyclerAdapter timelineRecyclerAdapter = null;
        try {
            Class timelineRecyclerAdapterClazz = Class.forName("com.fentazo.auctions.branding.TimelineRecyclerAdapterBrandImpl");
            // newInstance needs a public no-argument constructor; any of the three caught failures
            // leaves the adapter null, and the finally block then swaps in the default
            // implementation.
            timelineRecyclerAdapter = (TimelineRecyclerAdapter) timelineRecyclerAdapterClazz.newInstance();
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } finally {
            if (timelineRecyclerAdapter == null) {
                LogUtil.LOGD(TAG, "Using standard sign in adapter impl");
                timelineRecyclerAdapter = new TimelineRecyclerAdapterDefaultImpl();
            }
        }

        return timelineRecyclerAdapter;
    }


    /**
     * The view holder for a view that can be recycled in a recycler view.
     * This enforces the pattern of setting the data on the view.
     */
    public class TimelineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public NetworkImageView mLotImage;
        public TextView mLotNumber;
        public ImageView mWatchIndicator;
        public OverlayView mOverlayView;
        public RelativeLayout mTimelineRowContainer;
        public RelativeLayout mFakeRowContainer;
        /**
         * Index into mItems used by onClick; it stays 0 until binding code sets it, and the
         * default implementation only assigns it for non-fake rows.
         */
        public int mPosition = 0;

        public TimelineViewHolder(View itemView) {
            super(itemView);

            mLotNumber = (TextView) itemView.findViewById(R.id.lotNumber);
            mLotImage = (NetworkImageView) itemView.findViewById(R.id.imgLotThumbnail);
            mWatchIndicator = (ImageView) itemView.findViewById(R.id.imgWatchIndicator);
            // Tints the watch star with the branding color once, when the holder is created,
            // rather than on each bind.
            mWatchIndicator.setColorFilter(BaseApplication.getAppInstance().getBrandingController().getColorManager().getWatchStarColor(),
                    PorterDuff.Mode.MULTIPLY);
            mOverlayView = (OverlayView) itemView.findViewById(R.id.overlay);
            mTimelineRowContainer = (RelativeLayout) itemView.findViewById(R.id.timelineRow);
            mFakeRowContainer = (RelativeLayout) itemView.findViewById(R.id.fakeRow);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Looks the entry up by the stored position at tap time, so it returns whatever
                // the list holds at that index now.
                mOnItemClickListener.onItemClick(mPosition, mItems.get(mPosition));
            }
        }

        /**
         * Set the fake.
         * @param isFake true to display fake row, false to hide
         * @return the fake flag that was passed in
         */
        public boolean setFake(boolean isFake) {
            mFakeRowContainer.setVisibility(isFake ? View.VISIBLE : View.GONE);
            mTimelineRowContainer.setVisibility(isFake ? View.GONE : View.VISIBLE);
            // Returning the flag lets binding code branch in one expression; the default
            // implementation skips all normal-row setup when this returns true.
            return isFake;
        }
    }




    @Override
    public int getItemCount() {
        // A null list counts as empty, for example before the first setItems call.
        return mItems == null ? 0 : mItems.size();
    }





    /** Public methods **/


    public void setItems(List<AuctionLotSummaryEntry> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void addItems(List<AuctionLotSummaryEntry> items) {
        if (mItems == null) {
            // When no list exists yet, the given list itself is adopted, so later addItems calls
            // append into that same caller-owned list.
            setItems(items);
        } else {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItem(int position, AuctionLotSummaryEntry item) {
        mItems.set(position, item);
        notifyDataSetChanged();
    }

}
