/*
 * Builds lot list adapters, preferring a branded subclass loaded by name through reflection and
 * falling back to a built-in default when the branded class is missing or cannot be instantiated.
 * Three builders cover the plain list, the image grid and the list with simple headers. Each one
 * sets the context inside its finally block, so the fallback adapter is configured too. The
 * four-argument createAdapterInstance picks a builder by mode, then sets the fragment manager,
 * auction summary entry and mode, which the image grid needs to inflate its auction info header
 * fragment.
 */
package com.fentazo.auctions.adapter.lots;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.LogUtil;

/**
 *
 * Factory to create an instance of a lot list recycler adapter.
 */

public class LotListAdapterFactory {
    public static final String TAG = LotListAdapterFactory.class.getName();

    /**
     * Retrieve an instance of the adapter.
     * @return instance of adapter
     */
    public static LotListRecyclerAdapter createAdapterInstance(Context context, int mode) {
        LotListRecyclerAdapter lotListRecyclerAdapter = null;
        try {
            Class lotListRecyclerAdapterClazz = Class.forName("com.fentazo.auctions.branding.LotListRecyclerAdapterBrandImpl");
            lotListRecyclerAdapter = (LotListRecyclerAdapter) lotListRecyclerAdapterClazz.newInstance();
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } finally {
            if (lotListRecyclerAdapter == null) {
                LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
                lotListRecyclerAdapter = new LotListRecyclerAdapterDefaultImpl();
            }
            // Runs in finally after the fallback, so whichever adapter was chosen receives the
            // context and mode.
            lotListRecyclerAdapter.setContext(context);
            lotListRecyclerAdapter.setMode(mode);
        }

        return lotListRecyclerAdapter;
    }

    public static LotListRecyclerAdapter createImagesAdapterInstance(Context context) {
        LotListRecyclerAdapter lotListRecyclerAdapter = null;
        try {
            Class lotListRecyclerAdapterClazz = Class.forName("com.fentazo.auctions.branding.LotImagesRecyclerAdapterBrandImpl");
            lotListRecyclerAdapter = (LotListRecyclerAdapter) lotListRecyclerAdapterClazz.newInstance();
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } finally {
            if (lotListRecyclerAdapter == null) {
                LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
                lotListRecyclerAdapter = new LotImagesRecyclerAdapterDefaultImpl();
            }
            // No mode is set here; callers that go through the mode-based factory method receive
            // it afterwards.
            lotListRecyclerAdapter.setContext(context);
        }

        return lotListRecyclerAdapter;
    }

    public static LotListRecyclerAdapter createAdapterWithSimpleHeadersInstance(Context context) {
        LotListRecyclerAdapter lotListRecyclerAdapter = null;
            try {
            Class lotListRecyclerAdapterClazz = Class.forName("com.fentazo.auctions.branding.LotListRecyclerAdapterHeadersBrandImpl");
                    lotListRecyclerAdapter = (LotListRecyclerAdapter) lotListRecyclerAdapterClazz.newInstance();
            } catch (ClassNotFoundException e) {
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            } finally {
            if (lotListRecyclerAdapter == null) {
                LogUtil.LOGD(TAG, "Using standard lot list adapter impl");
                lotListRecyclerAdapter = new LotListRecyclerAdapterHeadersImpl();
            }
            lotListRecyclerAdapter.setContext(context);
        }

        return lotListRecyclerAdapter;
    }

    public static LotListRecyclerAdapter createAdapterInstance(Context context, boolean live) {
        // The live flag is not consulted; every call maps to MODE_ALL_LOST.
        return createAdapterInstance(context, LotListRecyclerAdapter.MODE_ALL_LOST);
    }

    public static LotListRecyclerAdapter createAdapterInstance(Context context, FragmentManager fm, AuctionSummaryEntry auctionEntry, int mode) {
        LotListRecyclerAdapter lotRecyclerAdapter;
        switch (mode) {
            // image grid modes
            case LotListRecyclerAdapter.MODE_IMAGES_WITH_AUCTION_HEADER:
            case LotListRecyclerAdapter.MODE_SEARCH_RESULTS_GRID:
                // Both grid modes share the image adapter. In the default implementation, only
                // MODE_IMAGES_WITH_AUCTION_HEADER makes the header row load
                // ClassicAuctionInfoFragment, and only once fm and auctionEntry are non-null.
                lotRecyclerAdapter = LotListAdapterFactory.createImagesAdapterInstance(context);
                break;
            // list with simple headers
            case LotListRecyclerAdapter.MODE_LOTS_WITH_SIMPLE_AUCTION_HEADERS:
                lotRecyclerAdapter = LotListAdapterFactory.createAdapterWithSimpleHeadersInstance(context);
                break;
            default:
                // Any other mode, including unknown values, gets the plain list adapter with that
                // mode.
                lotRecyclerAdapter = LotListAdapterFactory.createAdapterInstance(context, mode);
        }
        lotRecyclerAdapter.setFragmentManager(fm);
        lotRecyclerAdapter.setAuctionSummaryEntry(auctionEntry);
        // Applied on every branch, so the default path calls setMode twice with the same value.
        lotRecyclerAdapter.setMode(mode);

        return lotRecyclerAdapter;
    }
}
