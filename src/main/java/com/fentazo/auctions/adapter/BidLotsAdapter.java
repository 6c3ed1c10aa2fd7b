/*
 * Builds the grid adapter for auction lots with sticky group headers. At runtime it prefers a
 * brand-specific subclass, falling back to BidLotsAdapterDefaultImpl when that class cannot be
 * loaded or built. Subclasses get the watch and place-bid listeners through protected fields set
 * after creation.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.LogUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleArrayAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class BidLotsAdapter extends StickyGridHeadersSimpleArrayAdapter<AuctionLotSummaryEntry> {

    public static final String TAG = BidLotsAdapter.class.getSimpleName();

    //////////////////////////////////////////
    // Interface
    // A WatchLotItemListener is used to listen for Watch events
    //
    //////////////////////////////////////////
    public interface WatchLotItemListener {
        /**
         * Receives the tapped lot's position and entry when its watch control is used.
         */
        public void onWatchLotItemClick(int index, AuctionLotSummaryEntry lot);
    }

    /**
     * May be null until setWatchLotItemListener is called; subclasses read it when raising watch
     * clicks.
     */
    protected WatchLotItemListener mWatchLotItemListener;

    //////////////////////////////////////////
    // Interface
    // A PlaceBidItemListener is used to listen for Place Bid events
    //
    //////////////////////////////////////////
    public interface PlaceBidItemListener {
        public void onPlaceBidItemClick(int index, AuctionLotSummaryEntry lot);
    }

    /**
     * May be null until setPlaceBidItemListener is called.
     */
    protected PlaceBidItemListener mPlaceBidItemListener;

    public static BidLotsAdapter createInstance(int mode, Context context, List<AuctionLotSummaryEntry> objects, List<GroupEntry> groups, BidLotsAdapterDefaultImpl.OnGroupDetailsClickListener onGroupClickListener) {
        return createAdapterInstance(mode, context, objects, groups, onGroupClickListener);
    }

    /**
     * Looks up the brand class by name through reflection. To be used, it must have a public
     * constructor taking exactly (int, Context, List, List, OnGroupDetailsClickListener). Any
     * reflection failure is logged and swallowed. The finally block checks isBrandAdapter, so the
     * default implementation replaces only a missing brand instance and never a successfully built
     * one.
     */
    private static BidLotsAdapter createAdapterInstance(int mode, Context context, List<AuctionLotSummaryEntry> objects, List<GroupEntry> groups, BidLotsAdapterDefaultImpl.OnGroupDetailsClickListener onGroupClickListener) {
        BidLotsAdapter adapter = null;
        boolean isBrandAdapter = false;

        try {
            Class adapterClass = Class.forName("com.fentazo.auctions.branding.BidLotsAdapterBrandImpl");
            Constructor constructor = adapterClass.getConstructor(int.class, Context.class, List.class, List.class, BidLotsAdapterDefaultImpl.OnGroupDetailsClickListener.class);
            Object objInstance = constructor.newInstance(mode, context, objects, groups, onGroupClickListener);
            if (objInstance != null) {
                isBrandAdapter = true;
                adapter = (BidLotsAdapter) objInstance;
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            if (!isBrandAdapter) {
                LogUtil.LOGD(TAG, "Using standard bids auction adapter impl");
                adapter = new BidLotsAdapterDefaultImpl(mode, context, objects, groups, onGroupClickListener);
            }
        }

        return adapter;
    }

    /**
     * Passes the header and item layout resources straight to the sticky-headers base adapter;
     * only subclasses can call it.
     */
    protected BidLotsAdapter(Context context, List<AuctionLotSummaryEntry> objects, int headerResource, int itemResource) {
        super(context, objects, headerResource, itemResource);
    }

    public void setPlaceBidItemListener(PlaceBidItemListener listener) {
        mPlaceBidItemListener = listener;
    }

    public void setWatchLotItemListener(WatchLotItemListener listener) {
        mWatchLotItemListener = listener;
    }
}
