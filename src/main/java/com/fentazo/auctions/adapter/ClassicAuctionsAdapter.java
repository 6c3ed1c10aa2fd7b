/*
 * Defines the abstract base for classic auction list adapters and a factory that picks the
 * concrete adapter at run time. createAdapterInstance first tries to build a branding class by
 * name through its Context constructor; on a reflective failure it falls back to the premium or
 * default implementation, chosen by TenantBuildRules. The resulting adapter then receives
 * setContext and setMode, so subclasses must implement both.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.View;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class ClassicAuctionsAdapter extends BaseAuctionSummaryAdapter
        implements View.OnClickListener {

    public static final String TAG = ClassicAuctionsAdapter.class.getSimpleName();

    public static final String ARG_MODE = TAG + ".mode";

    public static final int MODE_DEFAULT = 1;
    public static final int MODE_MY_BIDS = 2;

    public interface OnClassicAuctionClickListener {
        void onViewBidsClick(AuctionSummaryEntry item);
        void onViewLotsClick(AuctionSummaryEntry item);
        void onAddToCalendarClick(AuctionSummaryEntry item);
        void onJoinLiveAuctionClick(AuctionSummaryEntry item);
    }

    protected OnClassicAuctionClickListener mListener;
    
    protected int mMode;

    public static ClassicAuctionsAdapter createInstance(Context context) {
        return createAdapterInstance(context, MODE_DEFAULT);
    }

    public static ClassicAuctionsAdapter createInstance(Context context, int mode) {
        return createAdapterInstance(context, mode);
    }

    public void setListener(OnClassicAuctionClickListener listener) {
        mListener = listener;
    }

    public abstract void setContext(Context context);
    public abstract void setMode(int mode);

    private static ClassicAuctionsAdapter createAdapterInstance(Context context, int mode) {
        final String classNameToAttempt = "com.fentazo.auctions.branding.ClassicAuctionsAdapterBrandImpl";

        ClassicAuctionsAdapter adapter = null;
        boolean loadDefault = false;

        try {
            // When the branded class is not on the class path, forName throws
            // ClassNotFoundException and the fallback below is used.
            Class<?> adapterClass = Class.forName(classNameToAttempt);
            Constructor<?> adapterConstructor = adapterClass.getConstructor(Context.class);
            adapter = (ClassicAuctionsAdapter) adapterConstructor.newInstance(context);
        } catch (ClassNotFoundException e) {
            loadDefault = true;
        } catch (InstantiationException e) {
            loadDefault = true;
        } catch (IllegalAccessException e) {
            loadDefault = true;
        } catch (NoSuchMethodException e) {
            loadDefault = true;
        } catch (InvocationTargetException e) {
            loadDefault = true;
        } catch (Throwable e) {
            // Any other Throwable still runs the fallback in finally, but it is rethrown, so the
            // caller gets the exception and not an adapter.
            loadDefault = true;
            throw e;
        } finally {
            if(loadDefault){
                LogUtil.LOGD(TAG, "Using standard adapter impl");

                if(TenantBuildRules.getInstance().hasPremiumLayout()) {
                    adapter = new ClassicAuctionsAdapterPremiumImpl(context);
                } else {
                    adapter = new ClassicAuctionsAdapterDefaultImpl();
                }
            }

            // Runs on every path, so a branded adapter gets the context again after its
            // constructor, and the default implementation, built without one, gets it here first.
            adapter.setContext(context);
            adapter.setMode(mode);
        }

        return adapter;
    }

}
