/*
 * Holds one auction lot as the server describes it, carries it between Android components through
 * a Parcel, and derives display and bidding state from its fields. Prices and estimates are kept
 * as strings and wrapped with a currency code into CurrencyValue objects; extra estimates are
 * converted with exchange rates from the app's UserController. The status string drives isActive,
 * isSold, isPassed and isLive, while isWon, isLost, isUserWinning and isUserOutbid combine it with
 * the signed-in user's profile, the auction registration and the leading timed-auction bid.
 * End-time methods use the parent auction's end unless a parsed extended end qualifies. Many
 * methods dereference auction, so it must be set through a constructor, the Parcel or setAuction
 * before the currency fallback, win/loss or time methods are called.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.ServerDateFormat;
import com.fentazo.auctions.util.TenantBuildRules;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AuctionLotSummaryEntry extends ItemEntry implements Parcelable {


    /**
     * Log tag for the LogUtil.LOGD calls in the end-time methods.
     */
    private static final String TAG = AuctionLotSummaryEntry.class.getSimpleName();

    /**
     * Set up the creator to define how to create a Parcelable from a Parcel
     */
    public static final Creator<AuctionLotSummaryEntry> CREATOR =
            new Creator<AuctionLotSummaryEntry>() {
                @Override
                public AuctionLotSummaryEntry createFromParcel(final Parcel in) {
                    // Delegates to the Parcel constructor, which must read values in exactly the
                    // order writeToParcel writes them.
                    return new AuctionLotSummaryEntry(in);
                }

                @Override
                public AuctionLotSummaryEntry[] newArray(final int size) {
                    return new AuctionLotSummaryEntry[size];
                }
            };

    /**
     * Parent auction; getCurrencyCode's fallback, the win/loss lookups and all end-time methods
     * dereference it, so they need it non-null.
     */
    protected AuctionSummaryEntry auction;
    protected String title;
    protected String when_produced;
    protected String lot_number;
    protected String lot_number_extension;
    protected String truncated_description;
    protected String description;
    
    /**
     * Ordered list; getPrimaryArtist treats its first element as the primary artist.
     */
    protected ArrayList<ArtistSummaryEntry> artist_records;

    /**
     * Amounts stay as strings and are parsed with Float.valueOf only when estimates are converted
     * into additional currencies.
     */
    protected String estimate_low;
    protected String estimate_high;
    protected String starting_price;
    /**
     * May be null, in which case getCurrencyCode falls back to the auction's currency.
     */
    protected String currency_code;
    protected String cover_thumbnail;
    protected String status;

    protected String sold_price;
    protected String reserve_price;

    protected String color;
    protected String package_type;
    /**
     * Null means no quantity was supplied; getQuantity then reports 1, and writeToParcel encodes
     * null as -1.
     */
    protected Integer quantity;
    protected String dimensions;

    protected BidEntry _bidEntry; // non-null if this lot is bid upon by this user
    protected String winning_bid_id;
    protected boolean is_mixed_lot;

    protected String watch_url;
    protected boolean is_watched;

    /**
     * Leading bid of a timed auction; the customer on its registration is compared with the
     * signed-in user in isUserWinning and isUserOutbid.
     */
    protected TimedAuctionBidEntry timed_auction_bid;

    protected boolean isOutbid;
    protected boolean isWinning;

    /**
     * Raw server timestamp text, parsed with ServerDateFormat on every getExtendedEndTime call.
     */
    protected String extended_end_time;
    
    protected ArrayList<DocumentEntry> document_repository;
    protected String condition;

    protected String appellation;
    protected String designation;
    protected String rating;

    // for datamock purposes
    protected transient boolean mIsFake;
    // Keep track of the expand or collapse state    
    protected boolean mIsExpanded = true;
    // optional address of the location of the auction this lot belongs to
    protected AuctionLotAddressEntry address;

    protected List<YoutubeVideoEntry> youtube_videos;
    
    public AuctionLotSummaryEntry() {
    }
    
    /**
     * Sets the inherited row_id, the key that isLost and getBidEntryFromAuctionRegistration match
     * against bid lot ids.
     */
    public AuctionLotSummaryEntry(String rowId, String title, AuctionSummaryEntry auction) {
        this.row_id = rowId;
        this.title = title;
        this.auction = auction;
    }
    
    // create a fake auction lot
    public AuctionLotSummaryEntry(boolean isFake) {
        mIsFake = isFake;
    }

    /* Parcelable interface */
    /**
     * Parcelable requires that we tell it how many special objects we have.  It is faster to tell
     * it the number we have than require it to execute other reflection calls to find out if the
     * object is one of the special types.
     *
     * @return the number of special objects in this graph of objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Write this object into the given Parcel and to be used to create a new instance through the
     * CREATOR.
     *
     * @param out   The Parcel you need to write in
     * @param flags Additional flags
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Superclass state goes first to match super(in) at the start of the Parcel constructor;
        // any field added here must be read back at the same position, or every later value is
        // shifted.
        super.writeToParcel(out, flags);
        out.writeParcelable(auction, flags);
        out.writeString(title);
        out.writeString(when_produced);
        out.writeString(lot_number);
        out.writeString(lot_number_extension);
        out.writeString(truncated_description);
        out.writeString(description);
        out.writeTypedList(artist_records);
        out.writeString(estimate_low);
        out.writeString(estimate_high);
        out.writeString(starting_price);
        out.writeString(currency_code);
        out.writeString(cover_thumbnail);
        out.writeString(status);
        out.writeString(sold_price);
        out.writeString(reserve_price);
        out.writeString(color);
        out.writeString(package_type);
        // An Integer cannot be written as null, so -1 stands for null; the reader turns every
        // negative value back into null, so a negative quantity does not survive the round trip.
        out.writeInt(quantity != null ? quantity : -1);
        out.writeString(dimensions);
        out.writeParcelable(_bidEntry, flags);
        out.writeString(winning_bid_id);
        out.writeByte((byte) (is_mixed_lot ? 1 : 0));
        out.writeString(watch_url);

        out.writeParcelable(timed_auction_bid, flags);
        out.writeString(extended_end_time);
        out.writeByte((byte) (isOutbid ? 1 : 0));
        out.writeByte((byte) (isWinning ? 1 : 0));
        out.writeByte((byte) (is_watched ? 1 : 0));
        out.writeTypedList(document_repository);
        out.writeString(condition);
        out.writeString(appellation);
        out.writeString(designation);
        out.writeString(rating);
        out.writeParcelable(address, flags);        
        out.writeTypedList(youtube_videos);
        // bidding_enabled is written last and read last; the fields declared between it and the
        // end of the class are not parcelled, and neither are mIsExpanded or isSelected.
        out.writeByte((byte) (bidding_enabled ? 1 : 0));
        
    }
    /**
     * Initialize the object from the given parcel
     *
     * @param in The Parcel to extract from
     */
    public AuctionLotSummaryEntry(final Parcel in) {
        // Field initializers run before this body, so the unparcelled mIsExpanded comes back true
        // and isSelected false, while bidding_enabled is overwritten by the last byte read.
        super(in);
        auction = in.readParcelable(AuctionSummaryEntry.class.getClassLoader());
        title = in.readString();
        when_produced = in.readString();
        lot_number = in.readString();
        lot_number_extension = in.readString();
        truncated_description = in.readString();
        description = in.readString();
        // Each list is allocated before readTypedList fills it, so artist_records,
        // document_repository and youtube_videos are non-null after unparcelling.
        artist_records = new ArrayList<ArtistSummaryEntry>();
        in.readTypedList(artist_records, ArtistSummaryEntry.CREATOR);
        estimate_low = in.readString();
        estimate_high = in.readString();
        starting_price = in.readString();
        currency_code = in.readString();
        cover_thumbnail = in.readString();
        status = in.readString();
        sold_price = in.readString();
        reserve_price = in.readString();
        color = in.readString();
        package_type = in.readString();
        quantity = in.readInt();
        // Undoes the -1 sentinel written by writeToParcel.
        if (quantity < 0)
        	quantity = null;
        dimensions = in.readString();
        _bidEntry = in.readParcelable(BidEntry.class.getClassLoader());
        winning_bid_id = in.readString();
        is_mixed_lot = in.readByte() == 1;
        watch_url = in.readString();

        timed_auction_bid = in.readParcelable(TimedAuctionBidEntry.class.getClassLoader());
        extended_end_time = in.readString();
        isOutbid = in.readByte() == 1;
        isWinning = in.readByte() == 1;
        is_watched = in.readByte() == 1;
        document_repository = new ArrayList<DocumentEntry>();
        in.readTypedList(document_repository, DocumentEntry.CREATOR);
        condition = in.readString();
        appellation = in.readString();
        designation = in.readString();
        rating = in.readString();
        address = in.readParcelable(AuctionLotAddressEntry.class.getClassLoader());
        youtube_videos = new ArrayList<YoutubeVideoEntry>();
        in.readTypedList(youtube_videos, YoutubeVideoEntry.CREATOR);
        bidding_enabled = in.readByte() == 1;
        
    }

    public AuctionSummaryEntry getAuction() {
        return auction;
    }

    public void setAuction(AuctionSummaryEntry auction) {
    	this.auction = auction;
    }
    
    public boolean isTimedAuction() {
    	// Returns false, not an exception, when no auction is set; the same holds for
    	// isTimedThenLiveAuction.
    	return (auction != null) && auction.isTimedAuction();
    }
    
    public boolean isTimedThenLiveAuction() {
    	return (auction != null) && auction.isTimedThenLiveAuction();
    }
    
    public String getTitle() {
        return title;
    }

    public String getProductionDateString() {
        return when_produced;
    }
    
    public String getLotNumber() {
    	return lot_number;
    }
    
    /**
     * Example: lot "12" with extension "A" is formatted from "12A"; with a null or empty extension
     * only the number is formatted, and a null number becomes the text "null" through
     * String.valueOf.
     */
    public String getLotIdentity() {
    	if ((lot_number_extension != null) && (lot_number_extension.length() > 0)) {
            return TenantBuildRules.getInstance().formatLotNumber(String.format("%1$s%2$s", lot_number, lot_number_extension));
        } else {
            return TenantBuildRules.getInstance().formatLotNumber(String.valueOf(lot_number));
        }
    }
    
    public String getTruncatedDescription() {
    	return truncated_description;
    }
    
    public String getDescription() {
    	return description;
    }
    
    public ArtistSummaryEntry getPrimaryArtist() {
        // Returns null when the list is null or empty.
        if ((artist_records != null) && (artist_records.size() > 0)) {
            return artist_records.get(0);
        }
        return null;
    }
    
    public String getArtistName() {
        ArtistSummaryEntry artist = getPrimaryArtist();
        return artist != null ? artist.getName() : null;
    }
    
    public ArrayList<ArtistSummaryEntry> getArtistRecords() {
    	return artist_records;
    }

    public CurrencyValue getEstimateLow() {
        // Unlike getSoldPrice and getReservePrice, the estimates and the starting price need the
        // lot's own currency_code and return null rather than using the auction's currency.
        if ((estimate_low != null) && (currency_code != null)) {
            return new CurrencyValue(estimate_low, currency_code);
        }
        return null;
    }

    public CurrencyValue getEstimateHigh() {
        if ((estimate_high != null) && (currency_code != null)) {
            return new CurrencyValue(estimate_high, currency_code);
        }
        return null;
    }

    public List<CurrencyValue> getAdditionalEstimateLow() {
        return getAdditionalEstimateList(estimate_low);
    }

    public List<CurrencyValue> getAdditionalEstimateHigh() {
        return getAdditionalEstimateList(estimate_high);
    }

    /**
     * Returns null when the tenant defines no additional currency codes; otherwise a possibly
     * empty list with one rounded value per additional currency found in the user's currency list,
     * leaving out the lot's own currency.
     */
    private List<CurrencyValue> getAdditionalEstimateList(String estimate_amount){

        List<CurrencyValue> additionalEstimateValues = new ArrayList<CurrencyValue>();

        UserController userController = BaseApplication.getAppInstance().getUserController();
        String[] additionalCurrencyList = TenantBuildRules.getInstance().getCurrencyCodes();

        if (additionalCurrencyList == null) {
            return null;
        }

        // Get the lot currency's exchange rate relative to USD.
        float mainCurrencyPerUsd = 1;
        // Leaves mainCurrencyPerUsd as 1 divided by the lot currency's USD value per unit; if the
        // lot currency is not in the list, it stays 1 and the amount is treated as USD.
        for (CurrencyEntry currencyEntry: userController.getCurrencyList()) {
            if (currencyEntry.getCurrencyCode().equals(getCurrencyCode())) {
                mainCurrencyPerUsd /= Float.valueOf(currencyEntry.getUsdPerUnit());
            }
        }

        // For each of the additional currency codes get the exchange rate and calculate the values
        for (String currency : additionalCurrencyList) {
            for (CurrencyEntry currencyEntry : userController.getCurrencyList()) {
                // The lot's own currency is not repeated as an additional estimate, so the inner
                // loop stops at once for it.
                if (getCurrencyCode().equals(currency)) {
                    break;
                } else if (estimate_amount != null && currencyEntry.getCurrencyCode().equals(currency)) {
                    // Example: estimate "1000" in a currency worth 1.1 USD per unit, target worth
                    // 1.25 USD: 1000 × (1 / 1.1) × 1.25 ≈ 1136.36.
                    float amount = ((Float.valueOf(estimate_amount)) * mainCurrencyPerUsd *
                            (Float.valueOf(currencyEntry.getUsdPerUnit()))) ;

                    DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
                    decimalFormatSymbols.setDecimalSeparator('.');
                    // The "##" pattern has no fraction digits or grouping, so 1136.36 is formatted
                    // as "1136"; US symbols keep the digits free of locale-specific characters.
                    DecimalFormat decimalFormat = new DecimalFormat("##", decimalFormatSymbols);

                    CurrencyValue currencyValue = new CurrencyValue(decimalFormat.format(amount), currency);
                    additionalEstimateValues.add(currencyValue);
                }
            }
        }

        return additionalEstimateValues;
    }
    
    public CurrencyValue getStartingPrice() {
        if ((starting_price != null) && (currency_code != null)) {
            return new CurrencyValue(starting_price, currency_code);
        }
        return null;
    }

    public String getThumbnailUrl() {
        return cover_thumbnail;
    }

    public String getStatus() {
        return status;
    }

    public boolean isActive() {
        // Only the exact lowercase "active" status counts; a null status gives false.
        return "active".equals(status);
    }

    // isActive alone doesn't guarantee you can still bid.
    public boolean isBiddingAvailable() {
        // The checks short-circuit, so the user and registration lookups inside isWon and isLost
        // run only for active lots.
        return isActive() && !isWon() && !isSold() && !isPassed() && !isLost();
    }

    public CurrencyValue getSoldPrice() {
        // The check and the value both use getCurrencyCode(), which can fall back to the auction.
        if ((sold_price != null) && (getCurrencyCode() != null)) {
            return new CurrencyValue(sold_price, getCurrencyCode());
        }
        return null;
    }

    public CurrencyValue getReservePrice() {
        if ((reserve_price != null) && (getCurrencyCode() != null)) {
            return new CurrencyValue(reserve_price, getCurrencyCode());
        }
        return null;
    }

    public void setSoldPrice(String soldPrice) {
        this.sold_price = soldPrice;
    }

    public String getSoldPriceValue() {
        return sold_price;
    }

    public String getColor() {
        return color;
    }

    public String getPackageType() {
        return package_type;
    }

    /**
     * Never returns null; an unset quantity reads as 1.
     */
    public int getQuantity() {
        // defaults to 1 when no quantity is set
        return quantity != null ? quantity : 1;
    }

    public String getDimensions() {
        return dimensions;
    }
    
    public void setItemIsWatched(boolean value) {
    	is_watched = value;    	
    }
    
    public boolean isWatched() {
    	return is_watched;
    }

    /**
     * Updates the BidEntry object with a bid that this user has placed.
     * 
     * @param bidEntry A BidEntry object for the user's bid on this lot
     */
    public void setBidEntry(BidEntry bidEntry) {
        _bidEntry = bidEntry;
    }
    
    public void setTimedAuctionBid(TimedAuctionBidEntry timedAuctionBidEntry) {
    	timed_auction_bid = timedAuctionBidEntry;
    }
    
    public boolean hasBid() {
        // Reflects only whether a bid entry is stored, not the lot's status.
        return _bidEntry != null;
    }

    public String getCondition() {
        return condition;
    }

    public String getWinningBidId() {
        return winning_bid_id;
    }
    
    public String getRating() {
        return rating;
    }

    public String getDesignation() {
        return designation;
    }


    /**
     *
     * <br>
     *     Provides the appellation , used with the designation to display additional
     *     information about an auction lot.
     * </br>
     * @return The appellation associated with the auction lot
     */
    public String getAppellation() {
        return appellation;
    }

    /**
     *
     * <br>
     *     Concatenates the appellation and designation, separated by a comma
     *     when both are present.
     * </br>
     * @return The combined appellation and designation of the auction lot
     */
    public String getAppellationDesignation() {
        // Example: appellation "A" and designation "B" give "A, B"; only "B" gives "B"; neither
        // gives an empty string. An empty appellation adds no comma, because the builder is still
        // empty.
        StringBuilder builder = new StringBuilder();
        if (appellation != null) {
            builder.append(appellation);
        }
        if (designation != null) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(designation);
        }
        return builder.toString();
    }


    public boolean isMixedLot() {
        return is_mixed_lot;
    }

    public String getWatchUrl() {
        return watch_url;
    }
    
    public TimedAuctionBidEntry getTimedAuctionBid() {
    	return timed_auction_bid;
    }
    
    public boolean isWon() {
    	// A sold lot counts as won when the signed-in user holds the leading timed-auction bid, or
    	// else when one of their live bids in this auction's registration has the id in
    	// winning_bid_id; a non-sold status or no signed-in user gives false.
    	boolean isWon = false;
    	
    	if ("sold".equals(status)) {
    		
    		UserController userController = BaseApplication.getAppInstance().getUserController();
    		CustomerDetailRecord user = userController.getUserProfile();

    		if (user != null) {
    			if (isUserWinning()) {
    				isWon = true;
    			} else {
	    			// Needs a non-null auction; a missing registration leaves the result false.
	    			RegistrationEntry registration = userController.getAuctionRegistration(getAuction().getId());
	    			if (registration != null) {
	    				for (BidEntry bid : registration.getLiveBids()) {
	    					if (bid.getId().equals(winning_bid_id)) {
	    						return true;
	    					}
	    				}
	    			}
    			}
    		}
    	}
    	
    	return isWon;    	
    }

    /**
     * Function isLost
     *
     * <br>
     *     Returns whether a user has lost or not to this lot.
     * </br>
     *
     * @return boolean
     */
    public boolean isLost() {
    	// For a sold lot with a signed-in user, true as soon as the registration holds a live bid
    	// whose auction lot id is row_id or any bid whose lot id is row_id; whether that bid won
    	// is not checked here, isWon covers that.
    	boolean isLost = false;
    	
    	if ("sold".equals(status)) {
    		UserController userController = BaseApplication.getAppInstance().getUserController();
    		CustomerDetailRecord user = userController.getUserProfile();
    		
    		if (user != null) {
    			RegistrationEntry registration = userController.getAuctionRegistration(getAuction().getId());
				if (registration != null) {
					for (BidEntry bid : registration.getLiveBids()) {
						if ((bid.getAuctionLotId() != null) && (bid.getAuctionLotId().equals(row_id))) {
							return true;
						}
					}
					for (BidEntry bid : registration.getBids()) {
						if ((bid.getLotId() != null) && (bid.getLotId().equals(row_id))) {
							return true;
						}
					}

				}
    		}
    	}
    	
    	return isLost;
    }

    public boolean isPassed() {

        boolean isPassed = false;

        // Both "expired" and "reserve_not_met" count as passed.
        if ("expired".equals(status) ||
            "reserve_not_met".equals(status)) {
            return true;
        }

        return isPassed;
    }

    public BidEntry getBidEntry(){
        if(_bidEntry != null){
            // Each call copies the effective currency, possibly the auction's, onto the stored
            // bid, so the returned bid is modified in place.
            _bidEntry.setCurrencyCode(getCurrencyCode());
        }
        return _bidEntry;
    }

    // if this auction is available for bidding
    public boolean isLive() {
    	return "bidding_open".equals(status) || "lot_open".equals(status);
    }
    
    // the status is returned as "bidding_open" for regular auctions, but "lot_open" for timed auction/live auction hybrids
    public boolean isBiddingOpen() {
    	return "bidding_open".equals(status);
    }

    public boolean isSold() {
        return "sold".equals(status);
    }

    public boolean isUserWinning() {
    	
    	BaseApplication app = BaseApplication.getAppInstance();  	
    	CustomerDetailRecord user = app.getUserController().getUserProfile();
    	// Any null in the chain from timed bid to registration to customer makes the result false.
    	RegistrationEntry registration = timed_auction_bid != null ? timed_auction_bid.getRegistration() : null;
    	CustomerDetailRecord timedAuctionbidCustomer = registration != null ? registration.getCustomer() : null;

    	// Compares customer ids, so different profile objects for the same customer still match.
    	return ((user != null) && (timedAuctionbidCustomer != null) && user.getId().equals(timedAuctionbidCustomer.getId()));
    }
    
    public boolean isUserOutbid() {
    	
    	BaseApplication app = BaseApplication.getAppInstance();  	
    	CustomerDetailRecord user = app.getUserController().getUserProfile();
    	RegistrationEntry registration = timed_auction_bid != null ? timed_auction_bid.getRegistration() : null;
    	CustomerDetailRecord timedAuctionbidCustomer = registration != null ? registration.getCustomer() : null;
    	
    	boolean isOutbid = false;
    	// When the leading bid carries a registration, the user is outbid only if it belongs to
    	// someone else; without one, that comparison is skipped. In both cases the user must hold
    	// a timed bid whose amount is missing or below the leading amount.
    	if (registration != null) {
    		// Example: leading "150" against the user's "120" parses to 150.0 > 120.0, so the user
    		// is outbid; equal amounts are not.
    		isOutbid = (user != null) && (timedAuctionbidCustomer != null) && !user.getId().equals(timedAuctionbidCustomer.getId()) && (_bidEntry != null) && _bidEntry.isTimedBid() &&
    				((_bidEntry.getAmount() == null) || (Double.valueOf(timed_auction_bid.getAmount()) > Double.valueOf(_bidEntry.getAmount())));
    	} else if (timed_auction_bid != null) {
    		isOutbid = (user != null) && (_bidEntry != null) && _bidEntry.isTimedBid() &&
    				((_bidEntry.getAmount() == null) || (Double.valueOf(timed_auction_bid.getAmount()) > Double.valueOf(_bidEntry.getAmount())));    		
    	}
    	
    	return isOutbid;
    }

    public String getExtendedEndTimeString() {
        return extended_end_time;
    }
    
    public Date getExtendedEndTime() {
    	// Reparses the text on every call, so hasExtendedTime, which calls this several times,
    	// parses it repeatedly.
    	ServerDateFormat sdf = new ServerDateFormat();
    	Date res = sdf.parse(extended_end_time);
    	LogUtil.LOGD(TAG, "getExtendedEndTime(): " + res.toString());
    	return res;
    }

    public boolean hasExtendedTime() {
    	// True when the extended end parses and the auction is set, and the extension either lies
    	// in the future and after the auction's end or equals that end exactly.
    	return extended_end_time != null && getExtendedEndTime() != null && getAuction() != null && 
    			((getExtendedEndTime().after(new Date()) &&  getExtendedEndTime().after(getAuction().getEndTime()))
				|| getExtendedEndTime().equals(getAuction().getEndTime()));
    }
    
    public Date getEndTime() {
    	// Example: auction ends 18:00, extended end 18:05; at 18:02 this returns 18:05, but at
    	// 18:06 the extension no longer qualifies and 18:00 is returned.
    	Date endTime = !hasExtendedTime() ? getAuction().getEndTime() : getExtendedEndTime();
    	LogUtil.LOGD(TAG, "getEndTime(): " + endTime.toString());
    	return endTime;
    }
    
    public boolean isAuctionClosed() {
    	Date now = new Date();
    	// Delegates entirely to the auction, so it needs a non-null auction.
    	return getAuction().isAuctionClosed();
    }
    
    public boolean isAuctionLotInProgress() {
    	LogUtil.LOGD(TAG, "Entered isAuctionLotInProgress()");
    	Date now = new Date();
    	boolean isEndTimeAfterNow = getEndTime().after(now);
    	LogUtil.LOGD(TAG, "isEndTimeAfterNow: "+isEndTimeAfterNow);
    	boolean isAuctionTimedOrTimedThenLive = auction.isTimedAuction() || auction.isTimedThenLiveAuction();
    	LogUtil.LOGD(TAG, "isAuctionTimedOrTimedThenLive: "+isAuctionTimedOrTimedThenLive);
    	// Timed and timed-then-live auctions also need the auction to have started; other kinds
    	// only need the effective end, extended or not, to lie in the future.
    	boolean res = (isAuctionTimedOrTimedThenLive && isEndTimeAfterNow && auction.isStarted()) ||
    			(!isAuctionTimedOrTimedThenLive && getEndTime().after(now));
    	LogUtil.LOGD(TAG, "isAuctionLotInProgress(): " + res);
    	return res; 
    }

    public long getTimeLeftInMillis() {
    	Date endTime = getEndTime();
    	long now = (new Date()).getTime();
    	// Negative once the effective end has passed.
    	return endTime.getTime() - now;    	
    }

    public long getExtendedTimeLeftInMillis() {
        // Uses the extended end directly, without the hasExtendedTime test, so extended_end_time
        // must hold a parseable value.
        Date endTime = getExtendedEndTime();
        long now = (new Date()).getTime();
        return endTime.getTime() - now;
    }

    public long getAuctionTimeLeftInMillis() {
    	// Ignores any extension and measures to the auction's own end.
    	Date endTime = getAuction().getEndTime();
    	long now = (new Date()).getTime();
    	return endTime.getTime() - now;
    }

    public boolean isFake() {
        return mIsFake;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        mIsExpanded = isExpanded;
    }

    public void setLotNumber(String lotNumber) {
        this.lot_number = lotNumber;
    }

    protected boolean isSelected;
    public void setSelected(boolean isSelected) { this.isSelected = isSelected; }
    public boolean isSelected(){ return isSelected; }

    /**
     * Defaults to true for lots built by the non-Parcel constructors.
     */
    protected boolean bidding_enabled = true;

    public String getCurrencyCode() {
        // Needs a non-null auction whenever currency_code is null.
        return currency_code != null ? currency_code : auction.getCurrencyCode();
    }

    public void setIsOutbid(boolean isOutbid) {
        // Stores the flag that writeToParcel keeps; isUserOutbid computes its own answer and does
        // not read it.
        this.isOutbid = isOutbid;
    }

    public void setIsWinning(boolean isWinning) {
        this.isWinning = isWinning;
    }

    public ArrayList<DocumentEntry> getDocumentRepository() {
        return document_repository;
    }

    public void setBidValue(String max_bid) {
        // Does nothing when the lot has no bid entry.
        if (_bidEntry != null) {
            _bidEntry.setMaxBid(max_bid);
        }
    }
    
    /**
     * Searches live bids first, then regular bids, returning the first whose lot id equals row_id;
     * returns null with no signed-in user, no registration or no match. Needs a non-null auction.
     */
    public BidEntry getBidEntryFromAuctionRegistration() {
        
        UserController userController = BaseApplication.getAppInstance().getUserController();
        CustomerDetailRecord user = userController.getUserProfile();

        if (user != null) {
            RegistrationEntry registration = userController.getAuctionRegistration(getAuction().getId());
            if (registration != null) {
                BidEntry[] bidList = registration.getLiveBids();
                
                for (BidEntry bid : bidList) {
                    if ((bid.getLotId() != null) && (bid.getLotId().equals(row_id))) {
                        return bid;
                    }
                }
                
                bidList = registration.getBids();
                
                for (BidEntry bid : bidList) {
                    if ((bid.getLotId() != null) && (bid.getLotId().equals(row_id))) {
                        return bid;
                    }
                }
            }
        }
        
        return null;
    }
    
    public AuctionLotAddressEntry getAddress() {
    	return address;
    }

    public List<YoutubeVideoEntry> getYoutubeVideos() {
        return youtube_videos;
    }

    public void setWinning_bid_id(String winning_bid_id) {
        this.winning_bid_id = winning_bid_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setExtendedEndTime(String date) { this.extended_end_time = date;}

    public boolean isBiddingEnabled() {
        return bidding_enabled;
    }
}
