/*
 * Creates the auction information screen, a dialog fragment whose implementation is chosen at run
 * time. createInstance asks createFragmentInstance for an instance and stores the auction summary
 * in its arguments. A brand class found by name is used when it can be loaded and instantiated;
 * otherwise the tenant rules choose the premium or the default implementation. Subclasses supply
 * the screen and may override the refresh hooks.
 */
package com.fentazo.auctions;

import android.os.Bundle;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseDialogFragment;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;

public abstract class ClassicAuctionInfoFragment extends BaseDialogFragment {
    public static final String TAG = ClassicAuctionInfoFragment.class.getSimpleName();
    public static final String ARG_AUCTION_SUMMARY = TAG + ".auctionSummary";

    public static ClassicAuctionInfoFragment createInstance(AuctionSummaryEntry auctionSummaryEntry) {
        // The summary is attached after the implementation is chosen, so every variant receives
        // the same argument.
        ClassicAuctionInfoFragment fragment = ClassicAuctionInfoFragment.createFragmentInstance();

        Bundle args = new Bundle();
        args.putParcelable(ARG_AUCTION_SUMMARY, auctionSummaryEntry);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The flag lets the finally block pick a fallback when the brand class is missing, cannot be
     * instantiated or is inaccessible.
     */
    private static ClassicAuctionInfoFragment createFragmentInstance() {
        boolean isBrandReflectionSuccessful = false;
        ClassicAuctionInfoFragment subInstance = null;
        try {
            Class<?> implementationClass = Class.forName("com.fentazo.auctions.branding.ClassicAuctionInfoFragmentBrandImpl");
            subInstance = (ClassicAuctionInfoFragment) implementationClass.newInstance();
            if (subInstance != null) {
                isBrandReflectionSuccessful = true;
                // Returning from inside try still runs finally, but the flag being set makes the
                // fallback skip.
                return subInstance;
            }
        } catch (ClassNotFoundException e) {
            // no brand implementation; the standard one is used below
        } catch (java.lang.InstantiationException e) {
        } catch (IllegalAccessException e) {
        } finally {
            if (!isBrandReflectionSuccessful) {
                LogUtil.LOGD(TAG, "Using standard product impl");
                // Without a brand class the tenant's premium-layout rule decides between the two
                // standard variants.
                if (TenantBuildRules.getInstance().hasPremiumLayout()) {
                    subInstance = new ClassicAuctionInfoFragmentPremiumImpl();
                } else {
                    subInstance = new ClassicAuctionInfoFragmentDefaultImpl();
                }
            }
        }
        return subInstance;
    }

    /**
     * Empty by default; subclasses override it.
     */
    public void refreshState() {
    }

    public void refresh(){

    }

    /**
     * Button actions the info screen reports to its host.
     */
    public interface Callbacks {
        void onRegisterToBidButtonClicked();
        void onViewLotsButtonClicked();
        void onTermsAndServiceButtonClicked();
        void onContactUsButtonClicked();
        void onContactUsEmailButtonClicked();
        void onJoinNowButtonClicked();
    }
}
