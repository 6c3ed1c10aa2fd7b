/*
 * Presents auction summary entries as a list in which a year header row is inserted before the
 * first entry and before each entry whose start year differs from the one before it.
 * refreshHeaders scans the entries in order and records the combined-list positions of the headers
 * in mHeaderPositions. getCount, getItemViewType, isEnabled and getItem all read that set, with
 * offsetPosition mapping a combined position back to an entry index. getView sends header
 * positions to getHeaderView and all others to getRegularView, which binds title, lot count, time,
 * location, type icon and date badges. setContext must run before any other call, because it
 * creates the inflater, the formats and the header set.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

public class CalendarAdapterDefaultImpl extends CalendarAdapter {

    public static final String TAG = CalendarAdapterDefaultImpl.class.getSimpleName();

    /**
     * Formats a start time as its year; the strings it yields are both the header text and the
     * keys compared in refreshHeaders to detect a year change.
     */
    private SimpleDateFormat mHeaderDateFormat;
    protected SimpleDateFormat mTimeFormat;
    protected Calendar mCalendar;

    protected LayoutInflater mInflater;
    protected Context mContext;

    /**
     * Positions of header rows in the combined list, added in ascending order by refreshHeaders;
     * offsetPosition relies on that order to stop at the first header past a position.
     */
    private LinkedHashSet<Integer> mHeaderPositions;

    private static final int TYPE_REGULAR = 0;

    private static final int TYPE_HEADER = 1;

    /**
     * Leaves every field null; setContext must be called before the adapter is used.
     */
    public CalendarAdapterDefaultImpl() {
    }

    public CalendarAdapterDefaultImpl(Context context) {
        setContext(context);
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mTimeFormat = new SimpleDateFormat(mContext.getResources().getString(R.string.dateTimeFormat_time));

        mCalendar = Calendar.getInstance();
        mHeaderDateFormat = new SimpleDateFormat("yyyy");

        mHeaderPositions = new LinkedHashSet<Integer>();
    }

    @Override
    public Object getItem(int position) {
        // The position counts header rows, so it is shifted back to an entry index first;
        // getHeaderView asks for position + 1 so that a header maps to the entry below it.
        return super.getItem(offsetPosition(position));
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Each header adds one row: three entries spanning two years give 3 + 2 = 5.
        return count + mHeaderPositions.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Headers are rebuilt before observers are told, so the count and view types they read
        // next already include the new positions.
        refreshHeaders();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        refreshHeaders();
    }

    @Override
    public int getItemViewType(int i) {
        return mHeaderPositions.contains(i) ? TYPE_HEADER : TYPE_REGULAR;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle each layout only into rows of the same type, so
        // getHeaderView and getRegularView each receive convert views of their own layout.
        return 2;
    }

    /**
     * Counts headers at or before rawPosition and subtracts them. With headers at {0, 3}, position
     * 4 gives 4 - 2 = 2, and position 1 gives 1 - 1 = 0 because the loop stops at header 3.
     */
    private int offsetPosition(int rawPosition) {
        // The set is null only when the no-argument constructor was used and setContext has not
        // yet been called.
        if (mHeaderPositions != null) {
            int numHeadersAbovePos = 0;
            for (int headerPos : mHeaderPositions) {
                if (headerPos > rawPosition) {
                    break;
                }
                numHeadersAbovePos++;
            }

            return rawPosition - numHeadersAbovePos;
        }

        return rawPosition;
    }

    /**
     * A header goes wherever the year string changes between consecutive entries, so entries not
     * in date order produce a header each time the year alternates.
     */
    private void refreshHeaders() {
        mHeaderPositions.clear();
        String lastAuctionYear = null;
        Iterator<AuctionSummaryEntry> iterator = iterator();
        int i = 0;
        while (iterator.hasNext()) {
            AuctionSummaryEntry entry = iterator.next();
            Date auctionDate = entry.getStartTime();
            String currentAuctionYear = mHeaderDateFormat.format(auctionDate);
            
            if (null == lastAuctionYear) {
                // first item, always add the first header
                mHeaderPositions.add(i);
            } else if(!(lastAuctionYear.equals(currentAuctionYear))) {
                // this must be a new year
                int offsetHeaderPos = mHeaderPositions.size() + i;
                // A header's combined index is the entry index plus the headers already placed.
                // Entries dated 2020, 2020, 2021 give headers at 0 and 1 + 2 = 3, so the rows run
                // header, entry 0, entry 1, header, entry 2.
                mHeaderPositions.add(offsetHeaderPos);
            }
            lastAuctionYear = currentAuctionYear; 
            i++;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled so they cannot be clicked or selected.
        return getItemViewType(position) != TYPE_HEADER;
    }

    /**
     * A header is always followed directly by the first entry of its year, so position + 1 maps
     * through offsetPosition to that entry; with headers {0, 3}, a header at 3 reads getItem(4),
     * which is entry 2.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_calendar_header, parent, false);
        }

        assert convertView != null;

        TextView tvHeader = (TextView) convertView.findViewById(R.id.lblHeader);

        // get the item after position header position (which represents the upcoming item)
        AuctionSummaryEntry entry = (AuctionSummaryEntry) getItem(position + 1);
        Date auctionDate = entry.getStartTime();
        String headerText = mHeaderDateFormat.format(auctionDate);

        tvHeader.setText(headerText);

        return convertView;
    }

    /**
     * The ViewHolder stored as the convert view's tag means findViewById runs only when a row is
     * first inflated. Each visibility is set on every bind because a recycled row keeps whatever
     * state the previous entry left.
     */
    public View getRegularView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_calendar_event, parent, false);

            assert convertView != null;

            holder = new ViewHolder();

            holder.auctionTitle = (TextView) convertView.findViewById(R.id.lblTitle);
            holder.auctionViewingInfo = (TextView) convertView.findViewById(R.id.lblViewingInfo);
            holder.auctionInfo = (TextView) convertView.findViewById(R.id.lblInfo);
            holder.auctionLocation = (TextView) convertView.findViewById(R.id.lblLocation);
            holder.auctionType = (ImageView) convertView.findViewById(R.id.imgAuctionType);
            holder.timedAuctionBadge = convertView.findViewById(R.id.timedAuctionBadge);
            holder.timeLeft = (TextView) convertView.findViewById(R.id.lblTimeLeft);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AuctionSummaryEntry item = (AuctionSummaryEntry) getItem(position);

        String title = item.getTitle();
        holder.auctionTitle.setText(title);

        // format lot count text phrase
        String auctionViewingInfoText = BrandingController.transformToHybridText(
                String.format(mContext.getResources().getQuantityString(R.plurals.auction_lot_count,
                        item.getLotCount(),item.getLotCount())));
        // The plural resource gets the lot count twice, once to choose the quantity form and once
        // as its format argument; the text is then passed through
        // BrandingController.transformToHybridText.
        holder.auctionViewingInfo.setText(auctionViewingInfoText);

        String location = item.getLocationName();

        String formattedTime = mTimeFormat.format(item.getStartTime().getTime());

        // Optional views are null-checked because findViewById returns null when the inflated
        // layout lacks that id.
        if (holder.auctionInfo != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(formattedTime);
            if (!TextUtils.isEmpty(location)) {
                sb.append(" - ");
                sb.append(location);
            }
            // Produces the formatted time followed by " - " and the location, or the time alone
            // when the location is empty, uppercased in the default locale.
            holder.auctionInfo.setText(sb.toString().toUpperCase(Locale.getDefault()));
        }

        if (holder.auctionLocation != null) {
            if (!TextUtils.isEmpty(location)) {
                holder.auctionLocation.setText(location);
                holder.auctionLocation.setVisibility(View.VISIBLE);
            } else {
                holder.auctionLocation.setVisibility(View.GONE);
            }
        }

        if (holder.calendarTimeOfDay != null) {
            holder.calendarTimeOfDay.setText(formattedTime);
        }

        if (holder.auctionType != null) {
            holder.auctionType.setVisibility(View.VISIBLE);
            if (item.isLiveAuction()) {
            	holder.auctionType.setImageResource(R.drawable.live);
            } else if (item.isTimedAuction()) {
            	holder.auctionType.setImageResource(R.drawable.timed);
            } else {
                // Views are recycled, so the icon is made visible above before each row is bound
                // and hidden here only for rows that are neither live nor timed.
                holder.auctionType.setVisibility(View.GONE);
            }
        }

        if (holder.timedAuctionBadge != null) {
            View badgeDateFrom = holder.timedAuctionBadge.findViewById(R.id.badgeDateFrom);
            View badgeDateTo = holder.timedAuctionBadge.findViewById(R.id.badgeDateTo);
            View divider = holder.timedAuctionBadge.findViewById(R.id.badgeDivider);
            fillBadgeView(item, badgeDateFrom, 0);
            // The second badge shows the date reached by adding the duration to the start time,
            // that is, the auction's last day.
            fillBadgeView(item, badgeDateTo, item.getDurationInMillis());
            // Both are made visible first so that a recycled row that hid them for a same-day
            // auction shows them again.
            badgeDateTo.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            if (item.isTheSameDay()) {
                badgeDateTo.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            if (item.isTimedAuction()){
                holder.timeLeft.setVisibility(View.VISIBLE);
                // For timed auctions the time-left line takes the place of the info line.
                holder.auctionInfo.setVisibility(View.GONE);

                // The end time is start plus duration in milliseconds; DateUtils turns it into the
                // text inserted into the time-left string resource.
                Date dateEnd = new Date(item.getStartTime().getTime()+item.getDurationInMillis());

                String left =  DateUtils.convertDateToTimeLeftString(dateEnd);
                holder.timeLeft.setText(String.format(mContext.getString(R.string.item_review_time_left), left));
            }else{
                fillBadgeView(item, badgeDateFrom, 0);
                holder.timeLeft.setVisibility(View.GONE);
                holder.auctionInfo.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Shows the short day of week, day of month and short month name for the start time shifted by
     * additionalTime milliseconds: 0 gives the start date and the duration gives the end date.
     * Names use the default locale and are uppercased.
     */
    protected void fillBadgeView(AuctionSummaryEntry item, View badge, long additionalTime) {

        TextView lblDay = (TextView) badge.findViewById(R.id.lblDateDayOfWeek);
        TextView lblDayOfMonth = (TextView) badge.findViewById(R.id.lblDateDayOfMonth);
        TextView lblMonth = (TextView) badge.findViewById(R.id.lblMonth);

        Date eventDate = item.getStartTime();

        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so the day shown is the local day of
        // the shifted timestamp.
        calendar.setTimeInMillis(eventDate.getTime() + additionalTime);

        int calendarDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        String calendarDayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK,
                                                            Calendar.SHORT,
                                                            Locale.getDefault()).toUpperCase();
        String calendarMonth = calendar.getDisplayName(Calendar.MONTH,
                                                        Calendar.SHORT,
                                                        Locale.getDefault()).toUpperCase();

        lblDay.setText(calendarDayOfWeek);
        lblMonth.setText(calendarMonth);
        lblDayOfMonth.setText(String.valueOf(calendarDayOfMonth));
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        return getItemViewType(i) == TYPE_HEADER ? 
                getHeaderView(i, convertView, viewGroup) : getRegularView(i, convertView, viewGroup);
    }

    /**
     * Caches a regular row's sub-views so that binding a recycled row avoids repeated lookups.
     */
    static class ViewHolder {
        TextView auctionTitle;
        TextView auctionViewingInfo;
        TextView auctionInfo;
        TextView auctionLocation;
        ImageView auctionType;
        View timedAuctionBadge;
        TextView timeLeft;
        TextView calendarTimeOfDay;
    }
}
