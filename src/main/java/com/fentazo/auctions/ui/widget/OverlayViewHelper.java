/*
 * Maps an auction lot's state to a caption and colors on an OverlayView. A single shared instance
 * is created lazily, preferring a branded subclass found by reflection so that branding can
 * override the per-state methods. stateBasedOverlay clears the view, stores the entry, mode and
 * ColorManager in fields, then picks one state method. Each state method funnels into one of the
 * setData variants, which push text, background, bar color, text color, typeface and centering
 * into the view. Parameters named overlayColor are color ints from ColorManager, while text and
 * background colors are resource ids.
 */
package com.fentazo.auctions.ui.widget;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.TimedAuctionBidEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * A class to help with apply the state changes to the overlay view
 */
public class OverlayViewHelper {
    /**
     * The modes passed to stateBasedOverlay are -1, 1, 2 and 3. Only ALL_LOST_MODE and
     * ALL_WON_MODE change the branching, and BIDDING_ROOM_MODE follows the normal state path
     * there.
     */
    public static final int NORMAL_MODE = -1;
    public static final int ALL_LOST_MODE = 1;
    public static final int ALL_WON_MODE = ALL_LOST_MODE + 1;
    public static final int BIDDING_ROOM_MODE = ALL_WON_MODE + 1;

    /**
     * Shared by every caller of the singleton, as are the entry and ColorManager below. Each
     * stateBasedOverlay call overwrites what the previous one stored.
     */
    protected int mMode = NORMAL_MODE;

    private static OverlayViewHelper sInstance = null;

    protected AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    protected ColorManager mColorManager;

    protected OverlayViewHelper() {

    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized OverlayViewHelper getInstance() {
        if (sInstance == null) {
            sInstance = initialize();
        }
        return sInstance;
    }

    public void stateBasedOverlay(AuctionLotSummaryEntry entry, OverlayView overlayview, ImageView image) {
        stateBasedOverlay(entry, overlayview, image, NORMAL_MODE);
    }

    /**
     * Checks run in priority order, so a sold lot never shows a live or bid caption. The order is:
     * sold (won, lost, else plain sold); passed (ended for timed auctions, else passed); live;
     * user winning; outbid; has a bid entry; has a timed bid price; then starting price if the
     * tenant rule allows. If none match, the view keeps its cleared, transparent state.
     */
    public void stateBasedOverlay(AuctionLotSummaryEntry entry, OverlayView overlayview, ImageView image, int mode) {
        // Clearing first means the setters below start from a freshly built caption.
        overlayview.clearState();
        mAuctionLotSummaryEntry = entry;
        mColorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        mMode = mode;
        // In ALL_LOST_MODE the entry's state is ignored.
        if (mode == ALL_LOST_MODE) {
            lost(overlayview, image);
        } else {
            // In ALL_WON_MODE the won caption is applied first, but the checks below still run, so
            // a later state method can replace it.
            if (mode == ALL_WON_MODE) {
                won(overlayview, image);
            }
            if (entry.isSold()) {
                if (entry.isWon()) {
                    won(overlayview, image);
                } else if (entry.isLost()) {
                    lost(overlayview, image);
                } else {
                    sold(overlayview, image);
                }
            } else if (entry.isPassed()) {
                if (entry.isTimedAuction()) {
                    ended(overlayview, image);
                } else {
                    passed(overlayview, image);
                }
            } else if (entry.isLive()) {
                now(overlayview, image);
            } else if (entry.isUserWinning()) {
                winning(overlayview, image);
            } else if (entry.isUserOutbid()) {
                outbid(overlayview, image);
            } else if (entry.getBidEntry() != null) {
                bidding(overlayview, image);
            } else if (entry.getTimedAuctionBid() != null) {
                price(overlayview, image, entry);
            } else if (entry.getStartingPrice() != null && TenantBuildRules.getInstance().isShowingStartingPriceOverlay()) {
                startingPrice(overlayview,image,entry);
            }
        }
    }

    public void passed(OverlayView overlayview, ImageView image) {
        setData(overlayview, R.string.overlayhelper_passed, mColorManager.getOverlaySold(),
                R.color.black, Typeface.NORMAL, false);
            setRotated(overlayview);
    }

    public void ended(OverlayView overlayview, ImageView image) {
        // The three-argument setData leaves text color, typeface and centering at the defaults
        // from clearState, and it uses the grey bar color.
        setData(overlayview, R.string.overlayhelper_ended, R.color.transparent);
            setRotated(overlayview);
    }

    public void sold(OverlayView overlayview, ImageView image) {
        setData(overlayview, R.string.overlayhelper_sold, mColorManager.getOverlaySold(),
                R.color.black, Typeface.NORMAL, false);
            setRotated(overlayview);
    }

    public void now(OverlayView overlayview, ImageView image) {
        setData(overlayview, R.string.overlayhelper_now, mColorManager.getOverlayNow(),
                R.color.white, Typeface.BOLD, true);
        setTextColor(overlayview, android.R.color.white);
    }

    /**
     * Looks up the ColorManager itself, so it can be used without a prior stateBasedOverlay call.
     * The other now overloads and the other state methods read mColorManager and need such a call
     * first.
     */
    public void now(OverlayView overlayview, ImageView image, boolean makeCentered) {
        mColorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        setData(overlayview, R.string.overlayhelper_now_biddingroom, mColorManager.getOverlayNow(),
                R.color.white, Typeface.BOLD, makeCentered);
        setTextColor(overlayview, android.R.color.white);
    }

    public void now(OverlayView overlayview, ImageView image, boolean makeCentered, String text) {
        setData(overlayview, R.string.overlayhelper_now_biddingroom, mColorManager.getOverlayNow(),
                R.color.white, Typeface.BOLD, makeCentered);
        // Replaces the text resource that setData just set with the caller's text.
        overlayview.setText(text);
        setTextColor(overlayview, android.R.color.white);
    }


    public void won(OverlayView overlayview, ImageView image) {
        setData(overlayview, R.string.overlayhelper_won, mColorManager.getOverlayWon(),
                R.color.white, Typeface.NORMAL, false);
    }

    public void lost(OverlayView overlayview, ImageView image) {
        setData(overlayview, R.string.overlayhelper_lost, mColorManager.getOverlayLost(),
                R.color.white, Typeface.NORMAL, false);
    }

    public void bid(OverlayView overlayview, ImageView image) {
        setData(overlayview, R.string.overlayhelper_bid, mColorManager.getOverlayBid(),
                R.color.white, Typeface.NORMAL, false);
    }

    public void winning(OverlayView overlayview, ImageView image) {
        setData(overlayview, R.string.overlayhelper_winning, mColorManager.getOverlayWon(),
                R.color.white, Typeface.NORMAL, false);
    }

    public void outbid(OverlayView overlayview, ImageView image) {
        setData(overlayview, R.string.overlayhelper_outbid, mColorManager.getOverlayOutbid(),
                R.color.white, Typeface.NORMAL, false);
    }

    public void price(OverlayView overlayview, ImageView image, AuctionLotSummaryEntry entry) {
        TimedAuctionBidEntry timedAuctionBidEntry = entry.getTimedAuctionBid();
        // The bid amount is turned into a string and paired with the entry's currency code before
        // formatting.
        CurrencyValue currencyValue = new CurrencyValue(String.valueOf(timedAuctionBidEntry.getAmount()), entry.getCurrencyCode());
        String bid = CurrencyUtils.getSimpleCurrencyString(currencyValue);
        setData(overlayview, bid, mColorManager.getOverlayCurrentBid(), R.color.white, Typeface.NORMAL);
    }

    public void startingPrice(OverlayView overlayview, ImageView image, AuctionLotSummaryEntry entry) {
        String bid = CurrencyUtils.getSimpleCurrencyString(entry.getStartingPrice());
        // Reuses the lost color for the bar behind the starting price.
        setData(overlayview, bid, mColorManager.getOverlayLost(), R.color.white, Typeface.NORMAL);
    }

    public void bidding(OverlayView overlayview, ImageView image) {
        setData(overlayview, R.string.overlayhelper_bidding, mColorManager.getOverlayBidding(),
                R.color.white, Typeface.NORMAL, false);
    }


    protected void setRotated(OverlayView overlayview) {
        overlayview.rotateTextView();
    }

    /**
     * Sets a full background from a resource id and a grey bar. The other setData variants use a
     * transparent background instead.
     */
    protected void setData(final OverlayView overlayview, int textres, int backroundres) {
        overlayview.setBackgroundColorResId(backroundres);
        overlayview.setOverlayBarColor(ContextCompat.getColor(overlayview.getContext(), R.color.grey_b2));
        overlayview.setTextResource(textres);
    }

    protected void setData(OverlayView overlayview, String string, int overlayColor, int textcolor, int style) {
        overlayview.setBackgroundColorResId(R.color.transparent);
        overlayview.setText(string);
        overlayview.setOverlayBarColor(overlayColor);
        overlayview.setTextColorResId(textcolor);
        overlayview.setTextTypeface(null, style);
        overlayview.setCentered(false);
    }

    /**
     * When the caption is centered, onDraw paints no bar, so the overlay color is applied as the
     * whole view's background instead. setBackgroundColor takes the color int directly and
     * overrides the transparent resource set just before it.
     */
    protected void setData(OverlayView overlayview, int textres, int overlayColor, int textcolor, int style, boolean makeCentered) {
        overlayview.setBackgroundColorResId(R.color.transparent);
        if (makeCentered) {
            overlayview.setBackgroundColor(overlayColor);
        }
        overlayview.setTextResource(textres);
        overlayview.setOverlayBarColor(overlayColor);
        overlayview.setTextColorResId(textcolor);
        overlayview.setTextTypeface(null, style);
        overlayview.setCentered(makeCentered);
    }

    protected void setTextColor(OverlayView overlayview, int colorres) {
        overlayview.setTextColorResId(colorres);
    }

    /**
     * Saturation 0 turns the drawable grayscale, and a null drawable is ignored.
     */
    protected void blackAndWhite(Drawable drawable) {
        if (drawable != null) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            drawable.setColorFilter(filter);
        }
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor in the branded class. Each
     * caught failure leaves the local variable null, and the finally block then substitutes the
     * default helper, so a returned value is never null.
     */
    private static OverlayViewHelper initialize() {
        OverlayViewHelper mainActivity = null;
        try {

            // Look up customized class
            Class<?> clazz = Class.forName("com.fentazo.auctions.branding.OverlayViewHelperBrandImpl");
            mainActivity = (OverlayViewHelper) clazz.newInstance();

            if (mainActivity != null) {
                return mainActivity;
            }
        } catch (ClassNotFoundException e) {
            // no classes extend, use default class
        } catch (InstantiationException e) {
            // no classes extend, use default class
        } catch (IllegalAccessException e) {
            // no classes extend, use default class
        } finally {
             if (mainActivity == null) {
                 mainActivity = new OverlayViewHelper();
             }
        }
        return mainActivity;
    }
}
