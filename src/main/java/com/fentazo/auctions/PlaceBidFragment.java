package com.fentazo.auctions;

import android.os.Bundle;
import android.os.Parcelable;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;

/**
 * Base of the place-bid screen; instances come from createFragmentInstance, so a branded or
 * tenant-chosen subclass is returned.
 */
public class PlaceBidFragment extends BaseFragment {

	/**
	 * Used to log tags in logcat.
	 */
	private static final String TAG = "PlaceBidFragment";
	
    
    /**
     * The auction entry key. 
     */
    protected static final String AUCTION_ENTRY_KEY = 
            "com.fentazo.auctions.AuctionSummaryEntry";

    /**
     * The group entry key. 
     */
    protected static final String GROUP_ENTRY_KEY = 
    		"com.fentazo.auctions.GroupEntry";
    
    /**
     * The parcelables key. 
     */
    protected static final String PARCELABLES_KEY = 
            "parcelables";
    
    /**
     * The mode key.
     */
    protected static final String MODE_KEY = ".Mode";
    
    /** PlaceBid mode for absentee bid. */
    public static final int MODE_ABSENTEE_BID = 11;

    /** PlaceBid mode for Proxy bid. */
    public static final int MODE_PROXY_BID = 12;

    /**
     * The auction detail key.
     */
    protected static final int AUCTION_DETAIL_KEY = 0;
    
    /**
     * The group key.
     */
    protected static final int GROUP_KEY = 1;
    
    /**
     * The group and the lot also come in at positions GROUP_KEY and AUCTION_DETAIL_KEY of the
     * PARCELABLES_KEY array.
     */
    protected GroupEntry mGroupEntry;
    
    /** Flag indicating which mode of the PlaceBid screen is in use: MODE_ABSENTEE_BID or MODE_PROXY_BID. */
    protected int mMode = MODE_ABSENTEE_BID;
    
    protected Callbacks mCallbacks;
    
    protected AuctionLotSummaryEntry mAuctionLotSummaryEntry;
    
    public interface Callbacks {
        
        public void onLoginToPlaceBid();
        public void onSelectButtonClick();        
        public void onPlaceBidClick(String amount);
        public void onUpdateBid(String amount);
        public void onDeleteBid();
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }
    
    /**
     * Creates a new instance of this fragment, configured with the parameters provided.
     * 
     * @param groupEntry The group entry.
     * @param auctionEntry The auction entry.
     * @param mode Indicates which mode the PlaceBid screen is in.
     * @return A new instance of fragment PlaceBidFragment.
     */
    public static PlaceBidFragment newInstance(GroupEntry groupEntry, AuctionLotSummaryEntry auctionEntry, int mode) {
        
        // The array order {lot, group} must match AUCTION_DETAIL_KEY = 0 and GROUP_KEY = 1.
        PlaceBidFragment fragment = createFragmentInstance();

        Bundle args = new Bundle();
        Parcelable[] parcelables = {auctionEntry, groupEntry};
        args.putParcelableArray(PARCELABLES_KEY, parcelables);
        args.putInt(MODE_KEY, mode);
        fragment.setArguments(args);
        
        return fragment;
    }
    
    /**
     * Creates a new instance of this fragment, configured with the parameters provided.
     * 
     * @param groupEntry The group entry.
     * @param auctionEntry The auction entry.
     * @return A new instance of fragment PlaceBidFragment.
     */
    public static PlaceBidFragment newInstance(GroupEntry groupEntry, AuctionLotSummaryEntry auctionEntry) {
        
        // No mode is stored, so mMode keeps its default of MODE_ABSENTEE_BID.
        PlaceBidFragment fragment = createFragmentInstance();

        Bundle args = new Bundle();
        Parcelable[] parcelables = {auctionEntry, groupEntry};
        args.putParcelableArray(PARCELABLES_KEY, parcelables);
        fragment.setArguments(args);
        
        return fragment;
    }
    
    /**
     * Creates a new instance of this fragment, configured with 
     * the parameters provided in the 
     * <code>AuctionSummaryEntry</code> entry.
     * 
     * @param auctionSummaryEntry The auction summary entry.
     * @return A new instance of fragment PlaceBidFragment.
     */
    public static PlaceBidFragment newInstance(AuctionSummaryEntry auctionSummaryEntry) {
        
        PlaceBidFragment fragment = createFragmentInstance();

        Bundle args = new Bundle();
        // A two-slot array of nulls keeps index lookups on the arguments from failing; the header
        // and group then stay empty.
        Parcelable[] p = {null, null};
        args.putParcelableArray(PARCELABLES_KEY, p);
        args.putParcelable(AUCTION_ENTRY_KEY, auctionSummaryEntry);
        fragment.setArguments(args);
        
        return fragment;
    }
    
    private static PlaceBidFragment createFragmentInstance() {
        PlaceBidFragment fragment = null;
        try {
            // A branded subclass, when present on the classpath, takes priority over every default
            // implementation.
            Class fragmentClass = Class.forName("com.fentazo.auctions.branding.PlaceBidFragmentBrandImpl");
            fragment = (PlaceBidFragment) fragmentClass.newInstance();

            if (fragment != null) {
                return fragment;
            }
        } catch (ClassNotFoundException e) {
            // no branded implementation, fall back to the default one
        } catch (java.lang.InstantiationException e) {
        } catch (IllegalAccessException e) {
        }

        LogUtil.LOGD(TAG, "Using standard placebid fragment impl");

        // The tenant build rules choose between the V2 and classic default screens.
        if (TenantBuildRules.getInstance().usePlaceBidV2Fragment()) {
            fragment = new PlaceBidV2FragmentDefaultImpl();
        } else {
            fragment = new PlaceBidFragmentDefaultImpl();
        }
        return fragment;
    }
    
    /**
     * Does nothing here; subclasses override it to apply a group.
     */
    public void setGroupEntry(Parcelable group) {

    }

}
