/*
 * Builds each row of an auction summary list. getView inflates one of two data-bound row layouts,
 * keeps the row's child views in a ViewHolder stored as the row's tag, then fills in text,
 * thumbnail, badges, counts and dates from the AuctionSummaryEntry at that position. The buttons
 * and the bid-count label carry their row position as a tag and route clicks to onClick. onClick
 * turns that tag back into an entry through getEntryFromView and passes it to the listener
 * inherited from ClassicAuctionsAdapter. init runs from the Context constructor or from
 * setContext, and it must set the inflater and the slanted lot-count drawable before the first
 * getView call.
 */
package com.fentazo.auctions.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.Configurations;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.RowClassicauctionItemBinding;
import com.fentazo.auctions.databinding.RowClassicauctionItemPremiumBinding;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.SlantedRectangleDrawable;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * UI component for Auction Summary
 *
 */
public class ClassicAuctionsAdapterDefaultImpl extends ClassicAuctionsAdapter {

    public static final String TAG = ClassicAuctionsAdapterDefaultImpl.class.getSimpleName();

    /**
     * Holds each row's child views, looked up once when the row is inflated. A field is null when
     * the inflated layout has no view with that id, which is why getView null-checks most of them
     * before use. btnViewLots is not assigned anywhere in getView.
     */
    public static class ViewHolder {

        public NetworkImageView thumbnail;
        public TextView title;

        public TextView lotCount;

        public TextView bidsCount;
        public TextView description;
        public TextView eventDate;
        public TextView eventDateEnd;
        public TextView lblLiveIndicator;
        public TextView lblPreBiddingDate;
        public TextView lblVerticalDivider;
        public TextView eventLocation;
        public TextView auctionType;
        public TextView timeLeft;
        public TextView lblLiveAuctionDate;
        public ImageView auctionTypeImg;
        public View viewLiveNow;
        public View timedAuctionBadge;
        public View prebiddingContainer;
        public Button btnJoinLiveAuction;

        public Button btnViewLots;
        public Button btnAddToCalendar;
    }

    /**
     * Supplies resources and strings while binding rows. It is set by the Context constructor or
     * by setContext.
     */
    protected Context mContext;

    private LayoutInflater mInflater;
    /**
     * A single instance, created in init, becomes the background of the lot-count label on every
     * inflated row whose label already had a background.
     */
    private SlantedRectangleDrawable mLotCountDrawable;

    /**
     * Leaves mContext, the inflater and the lot-count drawable unset, so setContext has to run
     * before getView is called.
     */
    public ClassicAuctionsAdapterDefaultImpl() {

    }

    /**
     * mContext is assigned before init because init reads resources through mContext, not through
     * its parameter.
     */
    public ClassicAuctionsAdapterDefaultImpl(Context context) {
        mContext = context;
        init(context);
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses its cached holder. Otherwise a layout is inflated and its views
        // are looked up and cached. In both cases the row is then rebound from the item at this
        // position.
        ViewHolder viewHolder;
        if (convertView == null) {
            // The branding colour manager is bound into the layout through data binding, and this
            // happens only when a row is inflated.
            ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
            // A tenant build rule picks the premium row layout or the standard one. Both are
            // searched for the same view ids below.
            if (!TenantBuildRules.getInstance().hasPremiumLayout()) {
                RowClassicauctionItemBinding binding = DataBindingUtil.inflate(mInflater, R.layout.row_classicauction_item, parent, false);
                binding.setColorManager(colorManager);
                convertView = binding.getRoot();
            } else {
                RowClassicauctionItemPremiumBinding binding = DataBindingUtil.inflate(mInflater, R.layout.row_classicauction_item_premium, parent, false);
                binding.setColorManager(colorManager);
                convertView = binding.getRoot();
            }

            assert convertView != null;
            viewHolder = new ViewHolder();
            viewHolder.thumbnail = (NetworkImageView) convertView.findViewById(R.id.imgThumbnail);
            viewHolder.title = (TextView) convertView.findViewById(R.id.lblTitle);

            viewHolder.lotCount = (TextView) convertView.findViewById(R.id.lblLotCount);

            viewHolder.bidsCount = (TextView) convertView.findViewById(R.id.lblBidCount);
            viewHolder.description = (TextView) convertView.findViewById(R.id.lblDescription);
            viewHolder.eventDate = (TextView) convertView.findViewById(R.id.lblEventDate);
            viewHolder.eventDateEnd = (TextView) convertView.findViewById(R.id.lblEventDateEnd);
            viewHolder.eventLocation = (TextView) convertView.findViewById(R.id.lblLocation);
            viewHolder.btnAddToCalendar = (Button) convertView.findViewById(R.id.btnAddToCalendar);

            viewHolder.auctionType = (TextView) convertView.findViewById(R.id.lblAuctionType);
            viewHolder.auctionTypeImg = (ImageView) convertView.findViewById(R.id.imgAuctionType);
            viewHolder.timeLeft = (TextView) convertView.findViewById(R.id.lblTimeLeft);
            viewHolder.prebiddingContainer = convertView.findViewById(R.id.prebiddingDateContainer);
            viewHolder.lblLiveAuctionDate = (TextView) convertView.findViewById(R.id.lblLiveAuctionDate);
            viewHolder.lblPreBiddingDate = (TextView) convertView.findViewById(R.id.lblPreBiddingDate);
            viewHolder.lblVerticalDivider = (TextView) convertView.findViewById(R.id.lblVerticalDivider);
            viewHolder.lblLiveIndicator = (TextView) convertView.findViewById(R.id.lblLiveIndicator);
            viewHolder.btnJoinLiveAuction = (Button) convertView.findViewById(R.id.btnJoinLiveAuction);

            // Click listeners are attached once per inflated row. The position tags are rewritten
            // on every bind further down, so a click always resolves to the item the row currently
            // shows.
            if (viewHolder.btnAddToCalendar != null) {
                viewHolder.btnAddToCalendar.setOnClickListener(this);
            }

            if (viewHolder.btnJoinLiveAuction != null) {
                viewHolder.btnJoinLiveAuction.setOnClickListener(this);
                viewHolder.btnJoinLiveAuction.setTag(position);
            }

            viewHolder.viewLiveNow = convertView.findViewById(R.id.live_now_badge);
            viewHolder.timedAuctionBadge = convertView.findViewById(R.id.timed_auction_badge);

            // The slanted drawable replaces the background only if the layout gave the label one.
            // Left padding becomes the slant offset plus one padding unit, so the text clears the
            // slanted edge; for example, an offset of 12 px plus a padding_1X of 8 px gives 20 px.
            Drawable lotCountBkg = viewHolder.lotCount.getBackground();
            if (lotCountBkg != null) {
                // setBackground exists only from API 16, so setBackgroundDrawable is the fallback
                // when Utils.isJellyBean() returns false. This is why NewApi is suppressed on
                // getView.
                if (Utils.isJellyBean()) {
                    viewHolder.lotCount.setBackground(mLotCountDrawable);
                } else {
                    viewHolder.lotCount.setBackgroundDrawable(mLotCountDrawable);
                }
                // padding
                int leftPadding = mLotCountDrawable.getLeftOffset() + mContext.getResources().getDimensionPixelSize(R.dimen.padding_1X);
                viewHolder.lotCount.setPadding(leftPadding, viewHolder.lotCount.getPaddingTop(), viewHolder.lotCount.getPaddingRight(), viewHolder.lotCount.getPaddingBottom());
            }
            // The holder is stored as the row's tag so recycled rows skip the lookups. The premium
            // subclass also reads it back from the returned view.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AuctionSummaryEntry item = (AuctionSummaryEntry) getItem(position);

        if (item.getTitle() != null) {
            viewHolder.title.setText(item.getTitle());
        }
        // Tags are rewritten on every bind because a recycled row may now show a different item.
        if (viewHolder.btnViewLots != null) {
            viewHolder.btnViewLots.setTag(position);
        }
        if (viewHolder.btnAddToCalendar != null) {
            viewHolder.btnAddToCalendar.setTag(position);
        }
        if (viewHolder.btnJoinLiveAuction != null) {
            viewHolder.btnJoinLiveAuction.setTag(position);
        }
        // The live-now badge is visible only when the entry has a realtime server URL and the
        // default build rules report no premium layout.
        if (viewHolder.viewLiveNow != null) {
            AuctionSummaryEntry auction = (AuctionSummaryEntry) getItem(position);
            viewHolder.viewLiveNow.setVisibility(auction.getRealtimeServerUrl() != null &&
                    !DefaultBuildRules.getInstance().hasPremiumLayout() ?
                    View.VISIBLE : View.GONE);
        }

        String thumbnailUrl = item.getCoverThumbnailUrl();

        // The placeholder is shown while a remote thumbnail loads.
        viewHolder.thumbnail.setDefaultImageResId(R.drawable.ic_placeholder);
        // With a URL, a grey background shows behind the image and the scale type follows the
        // configuration's cropping flag. Without a URL, the loader is given null, the no-image
        // background is set, and the no-picture icon is centred inside the view.
        if (thumbnailUrl != null) {
            viewHolder.thumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.grey_cc));
            Configurations configurations = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getConfigurations();
            if (configurations != null) {
                viewHolder.thumbnail.setScaleType(Utils.getThumbnailScaleType(configurations.isCroppingForAuctionImageDisabled()));
            }
            viewHolder.thumbnail.setImageUrl(thumbnailUrl, ImageLoaderWrapper.getImageLoader());
        } else {
            viewHolder.thumbnail.setBackgroundColor(mContext.getResources().getColor(R.color.no_image_background));
            viewHolder.thumbnail.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.thumbnail.setImageResource(R.drawable.icon_no_pic);
        }

        // The plural resource chooses its form from lotCount and formats the number in; for
        // example, 1 selects the "one" form and 5 the "other" form. The text then passes through
        // the branding hybrid transform.
        int lotCount = item.getLotCount();
        String viewDetails = mContext.getResources().getQuantityString(R.plurals.auction_lot_count, lotCount, lotCount);
        viewHolder.lotCount.setText(BrandingController.transformToHybridText(viewDetails));

        // For a single lot on a real-estate hybrid tenant, the count text is replaced by a
        // view-details label. Otherwise the label is shown for one or more lots and hidden for
        // zero.
        if (lotCount == 1 && TenantBuildRules.getInstance().isRealEstateHybrid()) {
            viewHolder.lotCount.setText(mContext.getString(R.string.view_details));
        } else if (lotCount > 0) {
            viewHolder.lotCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lotCount.setVisibility(View.GONE);
        }

        // In my-bids mode the lot count is hidden, whatever the check above decided.
        if (mMode == MODE_MY_BIDS) {
            viewHolder.lotCount.setVisibility(View.GONE);
        }

        // The bid count comes from the user's registration for this auction. The label shows only
        // when a registration exists with at least one bid; for example, 3 bids gives the plural
        // form containing "3".
        UserController userController = BaseApplication.getAppInstance().getUserController();
        RegistrationEntry registrationEntry = userController.getAuctionRegistration(item.getId());

        if (viewHolder.bidsCount != null) {
            if ((registrationEntry != null)) {
                if (registrationEntry.getBidsCount() > 0) {
                    String bidCountText = String.valueOf(registrationEntry.getBidsCount());
                    viewHolder.bidsCount.setText(mContext.getResources().getQuantityString(R.plurals.auction_bid_count,
                            registrationEntry.getBidsCount(), bidCountText));
                    viewHolder.bidsCount.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bidsCount.setVisibility(View.GONE);
                }
            } else {
                viewHolder.bidsCount.setVisibility(View.GONE);
            }
            // The label itself is clickable, and its position tag lets onClick open that auction's
            // bids.
            viewHolder.bidsCount.setOnClickListener(this);
            viewHolder.bidsCount.setTag(position);
        }

        // Upcoming live auctions show only the time of the start date. Every other case shows the
        // full date string.
        Date eventDate = item.getStartTime();
        if (null != eventDate) {
            String eventDateString = item.isUpcoming() && item.isLiveAuction()
                    ? DateUtils.convertDateToTimeString(eventDate)
                    : DateUtils.convertDateToFullString(eventDate);

            viewHolder.eventDate.setText(eventDateString);
        }

        // A non-empty location is upper-cased in the default locale and prefixed with " - "; for
        // example, "Berlin" becomes " - BERLIN". A null or empty location leaves the label's text
        // unchanged.
        if (viewHolder.eventLocation != null) {
            String locationName = item.getLocationName();
            if (locationName == null) {
                locationName = "";
            }

            if (!TextUtils.isEmpty(locationName)) {
                locationName = String.format(" - %1$s", locationName.toUpperCase(Locale.getDefault()));
                viewHolder.eventLocation.setText(locationName);
            }
        }

        // Live and timed-then-live auctions share the live label, timed auctions get the timed
        // label, and any other kind hides the label.
        if (viewHolder.auctionType != null) {
            viewHolder.auctionType.setVisibility(View.VISIBLE);
            if (item.isLiveAuction() || item.isTimedThenLiveAuction()) {
                viewHolder.auctionType.setText(mContext.getString(R.string.auction_type_live));
            } else if (item.isTimedAuction()) {
                viewHolder.auctionType.setText(mContext.getString(R.string.auction_type_timed));
            } else {
                viewHolder.auctionType.setVisibility(View.GONE);
            }
        }

        // The type icon uses the same three-way choice as the type label above.
        if (viewHolder.auctionTypeImg != null) {
            viewHolder.auctionTypeImg.setVisibility(View.VISIBLE);
            if (item.isLiveAuction() || item.isTimedThenLiveAuction()) {
                viewHolder.auctionTypeImg.setImageResource(R.drawable.live);
            } else if (item.isTimedAuction()) {
                viewHolder.auctionTypeImg.setImageResource(R.drawable.timed);
            } else {
                viewHolder.auctionTypeImg.setVisibility(View.GONE);
            }
        }

        // The badge shows the start date and, unless the auction starts and ends on the same day,
        // an end date computed as start plus duration. Timed auctions always get the badge. Other
        // auctions get it only when no live-now badge is visible, and they drop the end date when
        // the duration is zero.
        if (viewHolder.timedAuctionBadge != null) {
            View auctionDateFrom = viewHolder.timedAuctionBadge.findViewById(R.id.badgeDateFrom);

            View auctionDateTo = viewHolder.timedAuctionBadge.findViewById(R.id.badgeDateTo);
            View auctionDivider = viewHolder.timedAuctionBadge.findViewById(R.id.badgeDivider);
            // The end date and divider are made visible again first, because a recycled row may
            // have hidden them for an earlier item.
            auctionDateTo.setVisibility(View.VISIBLE);
            auctionDivider.setVisibility(View.VISIBLE);
            if (item.isTheSameDay()) {
                auctionDateTo.setVisibility(View.GONE);
                auctionDivider.setVisibility(View.GONE);
            }

            if (item.isTimedAuction()) {
                viewHolder.timedAuctionBadge.setVisibility(View.VISIBLE);
                fillBadgeView(item, auctionDateFrom, 0);
                fillBadgeView(item, auctionDateTo, item.getDurationInMillis());
            } else if (viewHolder.viewLiveNow == null || viewHolder.viewLiveNow.getVisibility() == View.GONE) {
                viewHolder.timedAuctionBadge.setVisibility(View.VISIBLE);
                fillBadgeView(item, auctionDateFrom, 0);
                if (item.getDurationInMillis() == 0) {
                    auctionDateTo.setVisibility(View.GONE);
                    auctionDivider.setVisibility(View.GONE);
                } else {
                    fillBadgeView(item, auctionDateTo, item.getDurationInMillis());
                }
            } else {
                viewHolder.timedAuctionBadge.setVisibility(View.GONE);
            }
        }

        // For a timed auction, the end time is start plus duration; for example, a 10:00 start
        // with a two-hour duration ends at 12:00. While time remains, the label shows the
        // formatted time left. Once the end has passed it shows the closed text, and otherwise it
        // stays empty. Location and date are hidden to make room for this label.
        if (viewHolder.timeLeft != null) {
            if (item.isTimedAuction()) {
                viewHolder.timeLeft.setVisibility(View.VISIBLE);
                viewHolder.eventLocation.setVisibility(View.GONE);
                viewHolder.eventDate.setVisibility(View.GONE);

                String auctionTimeLeft = "";
                Date auctionEndTime = item.getStartTime();
                if (auctionEndTime != null) {
                    auctionEndTime = new Date(auctionEndTime.getTime() + item.getDurationInMillis());
                    String timeLeft = DateUtils.convertDateToTimeLeftString(auctionEndTime);
                    if (!timeLeft.isEmpty()) {
                        auctionTimeLeft = mContext.getString(R.string.auction_time_left, timeLeft);
                    } else {
                        Date now = new Date();
                        if (now.after(auctionEndTime)) {
                            auctionTimeLeft = mContext.getString(R.string.auction_closed);
                        }
                    }
                    viewHolder.timeLeft.setText(auctionTimeLeft);
                } else {
                    viewHolder.timeLeft.setVisibility(View.GONE);
                }

            } else { // classic or live auction
                viewHolder.timeLeft.setVisibility(View.GONE);
                viewHolder.eventLocation.setVisibility(View.VISIBLE);
                viewHolder.eventDate.setVisibility(View.VISIBLE);
            }
        }

        // The description is rendered as HTML, and the view is hidden when the text is null or
        // empty.
        String descriptionText = item.getTruncatedDescription();

        if (viewHolder.description != null) {
            if (descriptionText == null || TextUtils.isEmpty(descriptionText)) {
                viewHolder.description.setVisibility(View.GONE);
            } else {
                viewHolder.description.setVisibility(View.VISIBLE);
                viewHolder.description.setText(Html.fromHtml(descriptionText));
            }
        }

        // This tenant rule runs after all the badge decisions above, so when it applies it hides
        // both badges regardless of those decisions.
        if (!TenantBuildRules.getInstance().isAuctionListRowBadgeVisible()) {
            if (viewHolder.viewLiveNow != null) {
                viewHolder.viewLiveNow.setVisibility(View.GONE);
            }
            if (viewHolder.timedAuctionBadge != null) {
                viewHolder.timedAuctionBadge.setVisibility(View.GONE);
            }
        }

        // For timed-then-live auctions, the pre-bidding line is built from the item's start time
        // and the live line from its live-auction start time. Each formatted date is inserted into
        // its own string resource.
        if (item.isTimedThenLiveAuction() && viewHolder.prebiddingContainer != null) {
            viewHolder.prebiddingContainer.setVisibility(View.VISIBLE);
            viewHolder.lblLiveAuctionDate.setText(String.format(mContext.getString(R.string.live_auction_begins_at),
                    DateUtils.convertDateAndTimeToFullString(item.getLiveAuctionStartTime()).replace('-', '\0')));
            viewHolder.lblPreBiddingDate.setText(String.format(mContext.getString(R.string.prebidding_begins_at),
                    DateUtils.convertDateAndTimeToFullString(item.getStartTime()).replace('-', '\0')));

        } else if (viewHolder.prebiddingContainer != null) {
            viewHolder.prebiddingContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Handles only the add-to-calendar and bid-count ids. CallSuper requires overriding methods,
     * such as the premium one, to call this so those two actions keep working. A click is dropped
     * when no listener is set or the tag does not resolve to an entry.
     */
    @CallSuper
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            AuctionSummaryEntry auction = getEntryFromView(v);
            if (auction != null) {
                if (v.getId() == R.id.btnAddToCalendar) {
                    mListener.onAddToCalendarClick(auction);
                } else if (v.getId() == R.id.lblBidCount) {
                    mListener.onViewBidsClick(auction);
                }
            }
        }
    }

    /**
     * Reads the Integer position tag that getView set on the clicked view and returns the item at
     * that position. It returns null when the view has no tag.
     */
    @Nullable
    protected final AuctionSummaryEntry getEntryFromView(final View v) {
        AuctionSummaryEntry auction = null;
        Integer pos = (Integer) v.getTag();

        if (pos != null) {
            auction = (AuctionSummaryEntry) getItem(pos);
        }
        return auction;
    }

    /**
     * Runs init again so the inflater and lot-count drawable are built from the new context.
     */
    @Override
    public void setContext(Context context) {
        mContext = context;
        init(context);
    }

    /**
     * getView checks only MODE_MY_BIDS, and a new mode takes effect on the next bind.
     */
    @Override
    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Builds the layout inflater and a downward-slanted drawable in the theme text colour. Rows
     * inflated afterwards share this drawable.
     */
    protected void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLotCountDrawable = new SlantedRectangleDrawable(mContext.getResources().getColor(R.color.text_theme_color), SlantedRectangleDrawable.SlantType.SLANT_DOWNWARDS);
        mLotCountDrawable.mutate();
    }

    /**
     * Fills a day-of-week, day-of-month and month set of labels for the item's start time shifted
     * by addTime milliseconds, using the default time zone and locale. The start time must be
     * non-null. For example, a start on Friday the 30th of a 30-day month plus 172800000 ms (two
     * days) gives SUN, 2 and the next month's short name in an English locale.
     */
    protected void fillBadgeView(AuctionSummaryEntry item, View view, long addTime) {

        TextView lblDay = (TextView) view.findViewById(R.id.lblDateDayOfWeek);
        TextView lblDate = (TextView) view.findViewById(R.id.lblDateDayOfMonth);
        TextView lblMonth = (TextView) view.findViewById(R.id.lblMonth);

        Date auctionStartDate = item.getStartTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(auctionStartDate.getTime() + addTime);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).toUpperCase();
        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase();

        lblDay.setText(dayOfWeek);
        lblMonth.setText(month);
        lblDate.setText(String.valueOf(day));
    }
}
