/*
 * Base RecyclerView adapter for lists of auction lots. It holds the AuctionLotSummaryEntry list
 * from the pagination superclass, the display mode, the row listeners and the state for an error
 * or empty row. Subclasses that show leading header rows override getOffsetPosition, so that
 * removal and pagination map adapter rows to list indices. Callers set the context and mode before
 * rows are bound. showError(View, ...) stores the error context and rebinds all rows, and the
 * protected showError(EmptyViewLayout) then fills an empty row from that stored state.
 */
package com.fentazo.auctions.adapter.lots;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.fentazo.auctions.ClassicAuctionInfoFragment;
import com.fentazo.auctions.LotQueryFragment;
import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.err.ClientEmptyResultsException;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.widget.EmptyResultsInfo;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.ui.widget.smartrecyclerview.SmartPaginationRecyclerAdapter;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.LotStatusViewHelper;

import java.util.List;

public abstract class LotListRecyclerAdapter extends SmartPaginationRecyclerAdapter<LotListRecyclerAdapter.LotViewHolder>{
	
	public interface PlaceBidItemListener {
		public void onPlaceBidItemClick(int position, AuctionLotSummaryEntry entry);
	}
	
	public interface WatchLotItemListener {
		public void onWatchLotItemClick(int position, AuctionLotSummaryEntry entry);
	}
	
	/**
	 * Display modes kept in mMode; in this class only MODE_IMAGES_WITH_AUCTION_HEADER and
	 * MODE_BIDDING_ROOM change behaviour, both inside showError.
	 */
	public static final int MODE_NORMAL = 0;
	public static final int MODE_ALL_LOST = 1;
	
	public static final int MODE_WITH_AUCTION_HEADER = 2;
	public static final int MODE_IMAGES_WITH_AUCTION_HEADER = 3;
	public static final int MODE_LOTS_WITH_SIMPLE_AUCTION_HEADERS = 4;
	
	/**
	 * Used only for bidding room
	 */
	public static final int MODE_BIDDING_ROOM = 5;
	
	public static final int MODE_NORMAL_PAST = 6;
	
	public static final int MODE_SEARCH_RESULTS = 6;
	public static final int MODE_SEARCH_RESULTS_GRID = 7;
	
	
	
	/**
	 * View type ids; the two empty-row types sit at 10 and 11, apart from the content row types 0
	 * to 3.
	 */
	public static final int ITEM_TYPE_NORMAL = 0;
	public static final int ITEM_TYPE_AUCTION_HEADER = 1;
	public static final int ITEM_TYPE_HEADER = 2;
	public static final int ITEM_TYPE_LOT_COUNT = 3;
	
	public static final int ITEM_TYPE_EMPTY = 10;
	public static final int ITEM_TYPE_EMPTY_FULL = 11;
	
	protected Context mContext;
	
	protected LotStatusViewHelper mLotsStatusViewHelper;
	protected int mMode;
	
	protected Drawable mWatchedIndicator;
	protected Drawable mUnwatchedIndicator;
	
	
	protected AuctionSummaryEntry mAuctionSummaryEntry;

	protected ClassicAuctionInfoFragment mClassicAuctionInfoFragment;
	
	protected FragmentManager mFragmentManager;

	protected Exception mLotQueryException;

	private View mHeaderView;

	protected int mLotQueryFragmentMode;

	private EmptyResultsInfo mEmptyResultsInfo;

	private String mBaseUrl;

	private View.OnClickListener mEmptyViewClickListener;
	
	protected PlaceBidItemListener mPlaceBidItemListener;
	
	protected WatchLotItemListener mWatchLotItemListener;
	
	@Override
	public int getItemCount() {
		 // A null list counts as zero rows, so the adapter shows nothing until setItems or
		 // addItems is called.
		 return mItems == null?0:mItems.size();
	}
	
	/**
	 * Keeps the caller's list reference as is, so later addItems, removeItem and setItem calls
	 * change that same list object.
	 */
	public void setItems(List<AuctionLotSummaryEntry> items) {
		mItems = items;
		notifyDataSetChanged();
	}
	
	@Override
	public List<AuctionLotSummaryEntry> getItems() {
		return super.getItems();
	}
	
	/**
	 * The first call on a null list adopts the given list; later calls append in place and refresh
	 * every row rather than notifying an inserted range.
	 */
	public void addItems(List<AuctionLotSummaryEntry> items) {
		if (mItems == null) {
			setItems(items);
		} else {
			mItems.addAll(items);
			notifyDataSetChanged();
		}
	}
	
    /**
     * Cancels the timer handed in before starting a new one, so a reused TextView never has two
     * timers writing to it. The caller must keep the returned timer and pass it back next time, or
     * to cancelTimer. For example, 90500 ms left gives a tick about every 1000 ms with the
     * remaining time formatted into the string, and the view is hidden when the timer finishes.
     */
    public CountDownTimer setupTimer(final TextView timeLeftTv, CountDownTimer countDownTimer, AuctionLotSummaryEntry model) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(model.getTimeLeftInMillis(), 1000) {

            @Override
            public void onTick(long leftMilis) {
            	String 	timeLeftStr = mContext.getString(R.string.auction_time_left, DateUtils.convertDateToTimeLeftString(leftMilis));
                timeLeftTv.setText(timeLeftStr);

            }

            @Override
            public void onFinish() {
                timeLeftTv.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
        
        return countDownTimer;
    }

    public void cancelTimer(CountDownTimer countDownTimer){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    
    
	/**
	 * Defaults for an adapter with no leading header rows: zero extra rows, and each adapter
	 * position equals its list index.
	 */
	protected int getOffset() {
		return 0;
	}
	
	protected int getOffsetPosition(int pos) {
		return pos;
	}
	
	// The pagination asks offsetPosition for the lot under a row: the same mapping past the header rows.
	@Override
	public int offsetPosition(int position) {
		return getOffsetPosition(position);
	}
	
	@Override
	public void removeItem(int position) {
		 // Translates the adapter row into a list index before removing from mItems.
		 mItems.remove(getOffsetPosition(position));
	}
	
	@Override
	public void setItem(int position, AuctionLotSummaryEntry item) {
		// A null or empty list, or a position at or past the list size, is ignored rather than
		// throwing; position is used directly as a list index here.
		if (mItems != null && mItems.size() > 0 && position < mItems.size()) {
			mItems.set(position, item);
			notifyDataSetChanged();
		}
	}
	
	
	
	public LotListRecyclerAdapter() {
		super();
		
	}
	
	public ClassicAuctionInfoFragment getAuctionInfoFragment() {
		return mClassicAuctionInfoFragment;
	}
	
	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public void setMode(int mode) {
		this.mMode = mode;
	}
	
	public void setFragmentManager(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}
	
	
	public void setAuctionSummaryEntry(AuctionSummaryEntry model) {
		mAuctionSummaryEntry = model;
	}
	
	public void setPlaceBidItemListener(PlaceBidItemListener l) {
		mPlaceBidItemListener = l;
	}

	public void setWatchLotItemListener(WatchLotItemListener watchLotItemListener) {
		mWatchLotItemListener = watchLotItemListener;
	}
	
	public class LotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		public ViewGroup mFakeRowContainer;
		public ViewGroup mContentContainer;

		/**
		 * Stays -1 until it is assigned, and onClick ignores clicks while it is negative.
		 */
		public int mPosition = -1;
		
		public LotViewHolder(View itemView) {
			super(itemView);
			mFakeRowContainer = (ViewGroup)itemView.findViewById(R.id.fakeRow);
			mContentContainer = (ViewGroup)itemView.findViewById(R.id.lotRow);
			itemView.setOnClickListener(this);
		}

		/**
		 * Shows either the placeholder container or the real content container. A layout may lack
		 * either one, hence the null checks. Returns the flag so the caller can branch on it.
		 */
		public boolean setFake(boolean fake) {
			if (mFakeRowContainer != null) {
				mFakeRowContainer.setVisibility(fake?View.VISIBLE:View.GONE);
			}
			if (mContentContainer != null) {
				mContentContainer.setVisibility(fake?View.GONE:View.VISIBLE);
			}
			return fake;
		}

		@Override
		public void onClick(View view) {
			// mPosition indexes mItems directly; placeholder lots (isFake) swallow the click, so
			// the listener only sees real entries.
			if (mOnItemClickListener != null && mPosition >= 0 && mItems.size() > 0) {
				AuctionLotSummaryEntry model = mItems.get(mPosition);
				if (!model.isFake()) {
					mOnItemClickListener.onItemClick(mPosition, model);
				}
			}
		}
	}

	public class AuctionInfoHeaderViewHolder extends LotViewHolder {
		public FrameLayout mFragmentContainer;
		public AuctionInfoHeaderViewHolder(View itemView) {
			super(itemView);
			mFragmentContainer = (FrameLayout)itemView.findViewById(R.id.fragmentContainer);
		}
	}
	
	
	public class EmptyViewHolder extends LotViewHolder {
		EmptyViewLayout emptyView;
		public EmptyViewHolder(View itemView) {
			super(itemView);
			emptyView = (EmptyViewLayout)itemView.findViewById(R.id.emptyViewLayout);
		}
	}
	
	/**
	 * Stores everything the empty or error row needs and rebinds all rows. The exception decides
	 * which branch showError(EmptyViewLayout) takes later, so this must run before that method,
	 * which also needs a non-null headerView when the exception is a ClientEmptyResultsException.
	 */
	public void showError(View headerView, int lotQueryFragmentMode, EmptyResultsInfo emptyResultsInfo, String baseUrl, View.OnClickListener emptyViewClickListener, Exception exception) {
		mHeaderView = headerView;
		
		mLotQueryFragmentMode = lotQueryFragmentMode;
		
		mEmptyResultsInfo = emptyResultsInfo;
		mBaseUrl = baseUrl;
		mEmptyViewClickListener = emptyViewClickListener;
		
		mLotQueryException = exception;
		notifyDataSetChanged();
	}

	
	
	/**
	 * Chooses the empty-row content. An empty result in auction-search or image-header mode shows
	 * the empty-search message with no click action. Otherwise, given EmptyResultsInfo, that info
	 * is shown, and the zero-watched-lots message also gets a clickable button. Without it, the
	 * base URL decides: for example, a URL containing "not_won" shows the lost-lots message with a
	 * button, and null or unmatched URLs show the plain zero-lots message.
	 */
	protected void showError(EmptyViewLayout emptyView) {
		if (mLotQueryException instanceof ClientEmptyResultsException) {
			mHeaderView.setVisibility(View.VISIBLE);
			
			if (mLotQueryFragmentMode == LotQueryFragment.MODE_AUCTION_SEARCH_LOTS || mMode == MODE_IMAGES_WITH_AUCTION_HEADER) {
				emptyView.setOnClickListener(null);
				EmptyViewLayout.Helper.displayEmptySearchResults(emptyView);
			} else {
				if (mEmptyResultsInfo != null) {
					emptyView.setInfo(mEmptyResultsInfo);
					
					emptyView.setVisibility(View.VISIBLE);
					
					if (mEmptyResultsInfo.getMessageTextResId() == R.string.empty_zero_watched_lots) {
						emptyView.setButtonText(R.string.empty_zero_watched_lots_button);
						emptyView.setOnClickListener(mEmptyViewClickListener);
					}
				} else {
					emptyView.setOnClickListener(null);
					if (mBaseUrl == null) {
						EmptyViewLayout.Helper.displayZeroLotItems(emptyView);
					} else {
						if (mBaseUrl.contains("won_only") == true) {
							emptyView.setOnClickListener(mEmptyViewClickListener);
							EmptyViewLayout.Helper.displayZeroWonLotItems(emptyView);
							emptyView.setButtonText(R.string.empty_zero_watched_lots_button);
							
						} else if (mBaseUrl.contains("not_won") == true) {
							emptyView.setOnClickListener(mEmptyViewClickListener);
							EmptyViewLayout.Helper.displayZeroLostLotItems(emptyView);
							emptyView.setButtonText(R.string.empty_zero_watched_lots_button);
						} else if (mBaseUrl.contains("bid_group") == true) {
							emptyView.setOnClickListener(mEmptyViewClickListener);
							EmptyViewLayout.Helper.displayNoPlacedBids(emptyView);
						} else {
							EmptyViewLayout.Helper.displayZeroLotItems(emptyView);
						}
					}
				}
			}
			

			// Applied after every empty-result branch above, so the bidding room never shows a
			// button on an empty list.
			if (mMode == MODE_BIDDING_ROOM) {
				emptyView.setButtonVisible(false);
			}
		} else if (mLotQueryException instanceof NoConnectionError) {
			emptyView.setOnClickListener(mEmptyViewClickListener);
			EmptyViewLayout.Helper.displayConnectivityError(emptyView);
		} else {
			emptyView.setOnClickListener(mEmptyViewClickListener);
			EmptyViewLayout.Helper.displayUnknownError(emptyView);
		}
		
	}
	

}
