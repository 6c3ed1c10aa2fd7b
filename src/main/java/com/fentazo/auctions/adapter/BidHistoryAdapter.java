/*
 * Backs a list of auction bid-history rows kept newest first: each single added event goes to the
 * top, while a bulk list is appended in its own order. HistoryEvent is parcelable, so getItems can
 * be saved and later handed back to addItems. Each row shows time, message and an optional amount,
 * with strike-through for cancelled events and alternating backgrounds. Callers can remove an
 * event by ID and check for the starting-price and place-your-bids marker events.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class BidHistoryAdapter extends BaseAdapter {

	private LayoutInflater m_Inflater;
	private ArrayList<HistoryEvent> m_Messages;

    /**
     * Event IDs the lookups below search for; addItem callers pass these as the id to mark special
     * events.
     */
    public static final String STARTING_PRICE_EVENT_ID = "askingprice";
    public static final String PLACE_YOUR_BIDS_EVENT_ID = "placeyourbids";
    public static final String LOT_IS_PASSED_EVENT_ID = "lotispassed";

    public static class HistoryEvent implements Parcelable {
        Date date;
        String id;
        String message;
        String amount;
        /**
         * Written and read as a single byte, 1 meaning cancelled.
         */
        boolean isCancelled;

        public HistoryEvent() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one order without
         * the other corrupts restored events.
         */
        public HistoryEvent(Parcel in) {
            date = (Date) in.readSerializable();
            id = in.readString();
            message = in.readString();
            amount = in.readString();
            isCancelled = in.readByte() != 0;
        }

        public static final Creator<HistoryEvent> CREATOR = new Creator<HistoryEvent>() {
            @Override
            public HistoryEvent createFromParcel(Parcel in) {
                return new HistoryEvent(in);
            }

            @Override
            public HistoryEvent[] newArray(int size) {
                return new HistoryEvent[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeSerializable(date);
            parcel.writeString(id);
            parcel.writeString(message);
            parcel.writeString(amount);
            parcel.writeByte((byte) (isCancelled ? 1 : 0));
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public boolean isCancelled() {
            return isCancelled;
        }

        public void setCancelled(boolean isCancelled) {
            this.isCancelled = isCancelled;
        }
    }

    public BidHistoryAdapter(Context context) {
        m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_Messages = new ArrayList<HistoryEvent>();
	}

	/**
	 * Inserts at index 0, so the newest event shows first; isCurrent false stores the event as
	 * cancelled, drawn with strike-through. Does not call notifyDataSetChanged itself.
	 */
	public void addItem(Date time, String id, String message, String amount, boolean isCurrent) {
        HistoryEvent event = new HistoryEvent();
        event.date = time;
        event.message = message;
        event.amount = amount;
        event.id = id;
        event.isCancelled = !isCurrent;

		m_Messages.add(0, event);

	}

	/**
	 * Convenience overloads that add a current (not cancelled) event; this one also has no ID, so
	 * removeItem can never find it.
	 */
	public void addItem(Date time, String message, String amount) {
		this.addItem(time, null, message, amount, true);
	}

	public void addItem(Date time, String id, String message, String amount) {
        this.addItem(time, id, message, amount, true);
    }

    /**
     * Removes only the first event whose ID matches; a null ID matches nothing. The list is
     * redrawn either way.
     */
    public void removeItem(String id) {
        for (Iterator<HistoryEvent> historyEventIterator = m_Messages.iterator(); historyEventIterator.hasNext(); ) {
            HistoryEvent historyEvent = historyEventIterator.next();
            if (id != null && id.equals(historyEvent.getId())) {
                historyEventIterator.remove();
                break;
            }
        }
        this.notifyDataSetChanged();
    }

	public int getCount() {
		return m_Messages.size();
	}

	public HistoryEvent getItem(int position) {
		return m_Messages.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses the row and its ViewHolder when one is recycled, so every field below must be set
		// or reset each time to clear stale content.
		if (convertView == null) {
			convertView = m_Inflater.inflate(R.layout.row_bid_history, parent, false);
			assert convertView != null;
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.lblTime);
			holder.message = (TextView) convertView.findViewById(R.id.lblMessage);
			holder.amount = (TextView) convertView.findViewById(R.id.lblAmount);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

        HistoryEvent event = getItem(position);
        if (event.date != null) {
            String timeText = DateUtils.convertDateToTime(event.date);
            holder.time.setText(timeText);
        }
        else {
            holder.time.setText("");
        }

        if(event.isCancelled) {
            holder.message.setPaintFlags(holder.message.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.time.setPaintFlags(holder.message.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.amount.setPaintFlags(holder.message.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.message.setPaintFlags(holder.message.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.amount.setPaintFlags(holder.message.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.time.setPaintFlags(holder.message.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

		holder.message.setText(event.message);
        // A null amount hides the amount column, leaving the message row without a price.
        if (event.amount != null) {
            holder.amount.setText(event.amount);
            holder.amount.setVisibility(View.VISIBLE);
        } else {
            holder.amount.setVisibility(View.GONE);
        }

		// Even positions get no background and odd ones grey, giving striped rows.
		if (position % 2 == 0) {
			convertView.setBackground(null);
		}
		else {
			convertView.setBackgroundResource(R.color.grey_cc);
		}

		return convertView;
	}
	
	/**
	 * Returns the adapter's live list rather than a copy.
	 */
	public ArrayList<HistoryEvent> getItems() {
		return m_Messages;
	}
	
	/**
	 * Appends in the given order without reversing, so a list taken from getItems comes back in
	 * the same newest-first order.
	 */
	public void addItems(ArrayList<HistoryEvent> events) {
		m_Messages.addAll(events);
	}
	
	static class ViewHolder {
		TextView time;
		TextView message;
		TextView amount;
	}

    /**
     * Linear scan over all events; returns false on an empty list.
     */
    public boolean hasStartingPriceEvent() {
        for (HistoryEvent event : m_Messages) {
            if (STARTING_PRICE_EVENT_ID.equals(event.getId())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPlaceYourBidsEvent() {
        for (HistoryEvent event : m_Messages) {
            if (PLACE_YOUR_BIDS_EVENT_ID.equals(event.getId())) {
                return true;
            }
        }
        return false;
    }
}
