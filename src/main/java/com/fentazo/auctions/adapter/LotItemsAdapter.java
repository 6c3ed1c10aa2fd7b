/*
 * Factory and shared contract for lot list adapters. The createInstance overloads fill in defaults
 * (no auction header, mode 0, not all lost) and call one builder. That builder first tries to load
 * a branded subclass by reflection and otherwise uses the default implementation. Each adapter is
 * then given the header flag, context, mode and all-lost flag before it is returned.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;

public abstract class LotItemsAdapter extends BaseLotAdapter {

    public static final String TAG = LotItemsAdapter.class.getSimpleName();

    /**
     * Set through setAllLost, which the factory always calls; false unless the isAllLost overload
     * passes true.
     */
    protected boolean mIsAllLost;

    public static LotItemsAdapter createInstance(Context context) {
        return LotItemsAdapter.createAdapterInstance(context, false, 0,
                false);
    }

    public static LotItemsAdapter createInstance(Context context, boolean includeAuctionHeader,
            int mode) {
        return LotItemsAdapter.createAdapterInstance(context, includeAuctionHeader, mode, false);
    }

    public static LotItemsAdapter createInstance(Context context, int mode) {
        return LotItemsAdapter.createAdapterInstance(context, false, mode, false);
    }

    public static LotItemsAdapter createInstance(Context context, int mode, boolean isAllLost) {
        return LotItemsAdapter.createAdapterInstance(context, false, mode, isAllLost);
    }

    private static LotItemsAdapter createAdapterInstance(Context context,
            boolean includeAuctionHeader, int mode, boolean isAllLost) {
        boolean brandedClassUsed = false;
        LotItemsAdapter adapter = null;
        try {
            // The branded class needs a public no-argument constructor for newInstance to succeed;
            // any of the three caught exceptions leaves brandedClassUsed false.
            Class<?> adapterClass = Class
                    .forName("com.fentazo.auctions.branding.LotItemsAdapterBrandImpl");
            adapter = (LotItemsAdapter) adapterClass.newInstance();
            brandedClassUsed = true;
        } catch (ClassNotFoundException cnf) {
            // no branded implementation, fall back to the default one
        } catch (InstantiationException ie) {
            // fall back to the default implementation
        } catch (IllegalAccessException iae) {
            // fall back to the default implementation
        } finally {

            // Configuration runs in finally so the default adapter gets the same setup as a
            // branded one.
            if (brandedClassUsed == false) {
                adapter = new LotItemsAdapterDefaultImpl();
            }

            adapter.setIncludeAuctionHeader(includeAuctionHeader);
            adapter.setContext(context);
            adapter.setMode(mode);
            adapter.setAllLost(isAllLost);
        }
        return adapter;
    }

    public abstract void setIncludeAuctionHeader(boolean value);

    public abstract void setContext(Context context);

    public abstract void setMode(int mode);

    public abstract void setSelectedItem(int mCheckedItemPos);

    public abstract void clearSelectedItem();

    public void setAllLost(boolean isAllLost) {
        mIsAllLost = isAllLost;
    }
}
