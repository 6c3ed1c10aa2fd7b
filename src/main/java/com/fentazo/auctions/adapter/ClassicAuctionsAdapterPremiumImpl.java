/*
 * Premium variant of the auction row. getView lets the default implementation inflate and bind the
 * row first, then takes the ViewHolder from the returned view's tag. It rewrites the type label,
 * the begins and ends date lines, the live indicator, the join button, the lot-count case and the
 * location to suit the premium layout. onClick adds a join-live-auction action on top of the
 * inherited calendar and bid-count handling.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.R;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.Utils;

import java.util.Date;

public class ClassicAuctionsAdapterPremiumImpl extends ClassicAuctionsAdapterDefaultImpl {
    public ClassicAuctionsAdapterPremiumImpl() {

    }
    public ClassicAuctionsAdapterPremiumImpl(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // This is the holder the parent stored as the tag, so both passes work on the same views.
        // The live indicator, end-date and join-button views are used here without null checks.
        ViewHolder holder = (ViewHolder)view.getTag();

        AuctionSummaryEntry item = (AuctionSummaryEntry) getItem(position);

        Date eventDate = item.getStartTime();
        Date eventEndDate = item.getEndTime();

        // The start and end dates are formatted for the begins and ends lines.
        String formattedEventDate = DateUtils.convertDateToString(eventDate);
        String formattedEventEndDate = DateUtils.convertDateToString(eventEndDate);
        holder.lblLiveIndicator.setBackground(createDrawableForLiveNowIndicator(view.getResources()));

        if (holder.auctionType != null) {
            holder.auctionType.setVisibility(View.VISIBLE);
            // Live auctions show a begins line with no live indicator or join button.
            // Timed-then-live auctions show a live-began line plus the indicator and join button.
            // Timed auctions show both a begins line and an ends line.
            if (item.isLiveAuction() || item.isTimedThenLiveAuction()) {
                holder.eventDateEnd.setVisibility(View.GONE);
                holder.auctionType.setText(Utils.toSentenceCase(mContext.getString(R.string.auction_type_live)));
                if (item.isLiveAuction()) {
                    holder.eventDate.setText(Utils.makeBoldTextUpToColon(mContext.getString(R.string.text_event_date, mContext.getString(R.string.begins), formattedEventDate)));
                    holder.lblLiveIndicator.setVisibility(View.GONE);
                    holder.btnJoinLiveAuction.setVisibility(View.GONE);
                } else {
                    holder.eventDate.setText(Utils.makeBoldTextUpToColon(mContext.getString(R.string.text_event_date, mContext.getString(R.string.live_auction_began), formattedEventDate)));
                    holder.lblLiveIndicator.setVisibility(View.VISIBLE);
                    holder.btnJoinLiveAuction.setVisibility(View.VISIBLE);
                }
            } else if (item.isTimedAuction()) {
                holder.eventDateEnd.setVisibility(View.VISIBLE);
                holder.lblLiveIndicator.setVisibility(View.GONE);
                holder.btnJoinLiveAuction.setVisibility(View.GONE);
                holder.auctionType.setText(Utils.toSentenceCase(mContext.getString(R.string.auction_type_timed)));
                holder.eventDate.setText(Utils.makeBoldTextUpToColon(mContext.getString(R.string.text_event_date, mContext.getString(R.string.begins), formattedEventDate)));
                holder.eventDateEnd.setText(Utils.makeBoldTextUpToColon(mContext.getString(R.string.text_event_date, mContext.getString(R.string.ends), formattedEventEndDate)));
            } else {
                holder.auctionType.setVisibility(View.GONE);
                holder.eventDate.setText("");
                holder.eventDateEnd.setVisibility(View.GONE);
                holder.lblLiveIndicator.setVisibility(View.GONE);
                holder.btnJoinLiveAuction.setVisibility(View.GONE);
            }
        }

        // Lower-cases the lot-count text the parent set; for example, "12 Lots" becomes "12 lots".
        holder.lotCount.setText(holder.lotCount.getText().toString().toLowerCase());
        if (holder.eventLocation != null) {
            // The plain location name replaces the parent's " - NAME" form, and the vertical
            // divider appears only when the name is non-empty.
            String locationName = item.getLocationName();
            holder.eventLocation.setText(locationName);
            holder.lblVerticalDivider.setVisibility(TextUtils.isEmpty(locationName) ? View.GONE : View.VISIBLE);
        }

        // Location and date are always made visible, which undoes the parent hiding them for timed
        // auctions.
        holder.eventLocation.setVisibility(View.VISIBLE);
        holder.eventDate.setVisibility(View.VISIBLE);
        return view;
    }

    private Drawable createDrawableForLiveNowIndicator(Resources resources) {
        // Colour 0 gives a transparent fill. The eight radii are x/y pairs for the four corners,
        // all set to 4 px. The stroke uses the branding join-auction colour, with its width taken
        // from a dimension resource.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{4, 4, 4, 4, 4, 4, 4, 4});
        gradientDrawable.setColor(0);
        gradientDrawable.setStroke((int) resources.getDimension(R.dimen.auction_premium_border_width_live_now_indicator),
                BaseApplication.getAppInstance().getBrandingController().getColorManager().getJoinAuctionColor());
        return gradientDrawable;
    }

    @Override
    public void onClick(View view) {
        // The parent handles calendar and bid-count clicks first. This adds the join action, using
        // the position tag that the parent getView set on the button.
        super.onClick(view);
        if (mListener != null) {
            AuctionSummaryEntry auction = getEntryFromView(view);
            if (auction != null && view.getId() == R.id.btnJoinLiveAuction) {
                mListener.onJoinLiveAuctionClick(auction);
            }
        }
    }
}
