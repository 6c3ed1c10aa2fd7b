/*
 * Picks which phone presenter drives the auction lots screen, and holds a lot summary entry that
 * subclasses can read. The instantiate factory first tries to load a brand class by name through
 * reflection and build it with the activity and auction. If that yields no instance, it falls back
 * to the premium or the default implementation, depending on the tenant's premium layout rule.
 * instantiateDefault skips both the lookup and the rule and returns the default implementation.
 */
package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class AuctionLotsActivityPhonePresenter
        extends AuctionLotsActivityBasePresenter {

    /**
     * Used as the log tag when createPresenterInstance falls back to a standard presenter.
     */
    protected static final String TAG = AuctionLotsActivityPhonePresenter.class.getSimpleName();

    /**
     * Stays null until setAuctionLotSummaryEntry is called; nothing in this class reads it.
     */
    protected AuctionLotSummaryEntry mAuctionLotSummaryEntry;

    protected AuctionLotsActivityPhonePresenter(AuctionLotsActivity context,
                                                AuctionSummaryEntry auction) {
        super(context, auction);
    }


    public static AuctionLotsActivityPhonePresenter instantiate(
            AuctionLotsActivity context, AuctionSummaryEntry auction) {
        return createPresenterInstance(context, auction);
    }

    public static
    AuctionLotsActivityPhonePresenter instantiateDefault(
            AuctionLotsActivity context,
            AuctionSummaryEntry auction) {
        return new AuctionLotsActivityPhonePresenterDefaultImpl(context, auction);
    }

    /**
     * Every failure in the lookup, whether a missing class, no matching constructor or a
     * constructor that throws, is caught and leaves instance null, so the fallback below runs and
     * no exception reaches the caller.
     */
    private static AuctionLotsActivityPhonePresenter createPresenterInstance(
            AuctionLotsActivity context, AuctionSummaryEntry auction) {

        AuctionLotsActivityPhonePresenter instance = null;
        try {
            // a brand specific presenter takes precedence when it is bundled
            Class<?>[] types = {AuctionLotsActivity.class, AuctionSummaryEntry.class};
            Object[] params = {context, auction};
            Class<?> cls = Class.forName(
                    "com.fentazo.auctions.branding.AuctionLotsActivityPhonePresenterBrandImpl");
            // getConstructor finds only a public constructor whose parameter types are exactly
            // (AuctionLotsActivity, AuctionSummaryEntry); any other signature ends in
            // NoSuchMethodException and the fallback.
            Constructor<?> ctor = cls.getConstructor(types);
            // If the brand class does not extend this class, the cast throws ClassCastException,
            // which the Throwable catch also absorbs.
            instance = (AuctionLotsActivityPhonePresenter) ctor.newInstance(params);

        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } catch(Throwable t) {

        }

        if (instance == null) {
            LogUtil.LOGD(TAG, "Using standard presenter impl");
            // Example: with the premium layout rule on and no brand class bundled, the result is
            // AuctionLotsActivityPhonePresenterPremiumImpl.
            if(TenantBuildRules.getInstance().hasPremiumLayout()){
                instance = new AuctionLotsActivityPhonePresenterPremiumImpl(context, auction);
            } else {
                instance = new AuctionLotsActivityPhonePresenterDefaultImpl(context, auction);
            }
        }
        return instance;
    }

    public void setAuctionLotSummaryEntry(AuctionLotSummaryEntry entry) {
        this.mAuctionLotSummaryEntry = entry;
    }


}
