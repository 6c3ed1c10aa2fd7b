/*
 * Base fragment for showing the detail of one auction lot, created through static factories that
 * store the lot summary, its detail URL and status flags in an arguments Bundle. Subclasses supply
 * loading, display, countdown text, watch and share behavior through the abstract methods, and
 * report load results, errors and taps to a host through ItemReviewCallbacks. Each factory calls
 * createFragmentInstance, which first tries a branded subclass by reflection and otherwise picks
 * one of three bundled subclasses from the tenant build rules.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;

public abstract class LotItemReviewFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = LotItemReviewFragment.class.getName();

    /**
     * Every argument key is the fully qualified class name plus a suffix, for example TAG +
     * ".url".
     */
    public static final String ARG_LOT_ITEM = TAG + ".lotItem";

    public static final String ARG_LOT_ITEM_ID = TAG + ".lotItemID";

    public static final String ARG_URL = TAG + ".url";

    public static final String ARG_IS_UPCOMING_ITEM = TAG + ".isUpcoming";

    public static final String ARG_IS_PAST = TAG + ".isPast";
    
    public static final String ARG_IS_RELOADING_BLOCKED = TAG + ".isReloadingBlocked";

    public static final String ARG_AUCTION_LOT_SUMMARY_ENTRY = TAG + ".auctionLotSummaryEntry";

    public static final String ARG_AUCTION_SUMMARY_ENTRY = TAG + ".auctionSummaryEntry";

    public static final String ARG_IS_BIDDING_ROOM_LIVE_LOT = TAG + ".biddingLive";

    public abstract void refresh();

    public abstract void setUrl(String url);

    public abstract AuctionLotDetailEntry getItem();

    public abstract void setTimeLeftText(String timeText);

    public abstract void updateUI(AuctionLotDetailEntry item);

    public abstract boolean isLotItemWatched();

    public abstract void watchItem();

    public abstract void unwatchItem();

    public abstract void shareLotItem();

    public abstract void setItem(AuctionLotSummaryEntry entry);

    private CountDownTimer mCurrentCountdownTimer;

    /**
     * Implemented by the host so that subclasses can pass back the loaded lot detail, load and
     * watch errors, and taps on thumbnails, description, group details and bid buttons.
     */
    public interface ItemReviewCallbacks {
        void onLotDetailResponse(AuctionLotDetailEntry detail);

        void onLotDetailErrorResponse(Exception error);

        void onItemThumbnailClick(LotImageRecord[] images, ImageView imageView, int position);


        // "Description" drop down has been clicked.
        void onDescriptionClick(View view, AuctionLotDetailEntry detail);

        void onShowGroupDetailsClick(AuctionLotDetailEntry detail);

        void onPlaceBidClick(AuctionLotDetailEntry detail, boolean isPost);

        void onPlaceProxyBidClick(AuctionLotDetailEntry detail, boolean isPost);

        void onWatchLot(AuctionLotSummaryEntry mLot, boolean toWatch);

        void onWatchLotError(Exception error);

        void onWatchArtistError(Exception error);
    }

    /**
     * Only the detail URL is stored, so the summary entry and all boolean flags are absent from
     * the arguments.
     */
    public static LotItemReviewFragment createInstance(String url) {
        LotItemReviewFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        args.putString(LotItemReviewFragment.ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a null entry, no URL is written and the upcoming flag is skipped, but the summary key
     * is still written; the upcoming flag also depends on the entry having a non-null auction.
     */
    public static LotItemReviewFragment createInstance(AuctionLotSummaryEntry auctionLotSummaryEntry) {
        LotItemReviewFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        if(auctionLotSummaryEntry != null) {
            args.putString(LotItemReviewFragment.ARG_URL, auctionLotSummaryEntry.getDetailUrl());
            AuctionSummaryEntry auction = auctionLotSummaryEntry.getAuction();
            if(auction != null) {
                args.putBoolean(LotItemReviewFragment.ARG_IS_UPCOMING_ITEM, auction.isUpcoming());
            }
        }

        // Bundle.putParcelable accepts null, so this runs even when the entry is null.
        args.putParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY, auctionLotSummaryEntry);
        fragment.setArguments(args);
        return fragment;
    }

    public static LotItemReviewFragment createInstance(AuctionLotSummaryEntry auctionLotSummaryEntry, boolean isPast) {
        LotItemReviewFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        if(auctionLotSummaryEntry != null) {
            args.putString(LotItemReviewFragment.ARG_URL, auctionLotSummaryEntry.getDetailUrl());
            // The isPast value is kept only when the entry is non-null; for a null entry it is
            // dropped.
            args.putBoolean(LotItemReviewFragment.ARG_IS_PAST, isPast);
            AuctionSummaryEntry auction = auctionLotSummaryEntry.getAuction();
            if(auction != null) {
                args.putBoolean(LotItemReviewFragment.ARG_IS_UPCOMING_ITEM, auction.isUpcoming());
            }
        }
        args.putParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY, auctionLotSummaryEntry);
        fragment.setArguments(args);
        return fragment;
    }

    public static LotItemReviewFragment createInstance(AuctionLotSummaryEntry auctionLotSummaryEntry, boolean isPast, boolean onBiddingRoomMainScreen) {
        LotItemReviewFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        if(auctionLotSummaryEntry != null) {
            args.putString(LotItemReviewFragment.ARG_URL, auctionLotSummaryEntry.getDetailUrl());
            args.putBoolean(LotItemReviewFragment.ARG_IS_PAST, isPast);
            AuctionSummaryEntry auction = auctionLotSummaryEntry.getAuction();
            if(auction != null) {
                args.putBoolean(LotItemReviewFragment.ARG_IS_UPCOMING_ITEM, auction.isUpcoming());
            }
        }

        // Unlike isPast, this flag is written even when the entry is null.
        args.putBoolean(ARG_IS_BIDDING_ROOM_LIVE_LOT, onBiddingRoomMainScreen);

        args.putParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY, auctionLotSummaryEntry);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds an auction-level instance with no lot URL or lot summary; only the upcoming flag and
     * the auction entry are stored.
     */
    public static LotItemReviewFragment createInstance(AuctionSummaryEntry auctionSummaryEntry) {
        LotItemReviewFragment fragment = createFragmentInstance();
        Bundle args = new Bundle();
        if(auctionSummaryEntry != null) {
            args.putBoolean(LotItemReviewFragment.ARG_IS_UPCOMING_ITEM, auctionSummaryEntry.isUpcoming());
        }
        args.putParcelable(ARG_AUCTION_SUMMARY_ENTRY, auctionSummaryEntry);
        fragment.setArguments(args);
        return fragment;
    }

    // Prefers a tenant-branded implementation if one is bundled, otherwise falls back to a standard one.
    private static LotItemReviewFragment createFragmentInstance() {
        // Records whether reflection produced a fragment, so that the finally block, which also
        // runs after the return below, leaves that fragment untouched.
        boolean isImplResolved = false;
        LotItemReviewFragment fragment = null;
        try {
            // Class.forName throws ClassNotFoundException when no class of this name is bundled,
            // which leads to the fallback.
            Class<?> clazz =
                        Class.forName("com.fentazo.auctions.branding.LotItemReviewFragmentBrandImpl");

            // Class.newInstance needs an accessible no-argument constructor; otherwise
            // InstantiationException or IllegalAccessException leads to the fallback.
            fragment = (LotItemReviewFragment)clazz.newInstance();

            if(fragment != null) {
                isImplResolved = true;
                return fragment;
            }
        } catch (ClassNotFoundException e) {
            // no branded implementation, use the standard one
        } catch (java.lang.InstantiationException e) {
            // branded implementation not usable, use the standard one
        } catch (IllegalAccessException e) {
            // branded implementation not usable, use the standard one
        } finally {
            // Reached after any of the three caught exceptions, since the flag is then still
            // false.
            if(!isImplResolved) {
                isImplResolved = true;
                LogUtil.LOGD(TAG, "Using standard product impl");
                // Hybrid is checked before premium, so a tenant whose rules report both gets the
                // hybrid implementation.
                if(TenantBuildRules.getInstance().isRealEstateHybrid()) {
                    fragment = new LotItemReviewFragmentHybridImpl();
                }
                else if (TenantBuildRules.getInstance().hasPremiumLayout()) {
                    fragment = new LotItemReviewFragmentPremiumImpl();
                } else {
                    fragment = new LotItemReviewFragmentDefaultImpl();
                }
            }
        }
        // Reached only after the fallback, since a resolved branded fragment is returned from
        // inside the try.
        return fragment;
    }
}
