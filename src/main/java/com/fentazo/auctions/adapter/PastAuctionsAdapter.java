/*
 * Factory for the past-auctions list adapter. It loads a branding implementation by class name
 * through reflection and calls that class's Context constructor. When the class, constructor or
 * instantiation fails, it falls back to PastAuctionsAdapterDefaultImpl. In every case setContext
 * is called on the result before it is returned.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;

import com.fentazo.auctions.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class PastAuctionsAdapter extends BaseAuctionSummaryAdapter {

    public static final String TAG = PastAuctionsAdapter.class.getSimpleName();

    public static PastAuctionsAdapter createInstance(Context context) {
        return createAdapterInstance(context);
    }

    private static PastAuctionsAdapter createAdapterInstance(Context context) {
        boolean found = false;
        PastAuctionsAdapter adapter = null;
        try {
            // Reflection failures are caught without rethrowing, and the finally block then
            // substitutes the default adapter because found is still false.
            Class<?> impl = Class.forName("com.fentazo.auctions.branding.PastAuctionsAdapterBrandImpl");

            Constructor<?> constructor = impl.getConstructor(Context.class);
            adapter = (PastAuctionsAdapter) constructor.newInstance(context);
            if (null != adapter) {
                found = true;
            }
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } finally {
            if (!found) {
                LogUtil.LOGD(TAG, "Using standard adapter impl");
                // The default adapter is built with its no-argument constructor, so it has no
                // context or inflater until setContext runs below.
                adapter = new PastAuctionsAdapterDefaultImpl();
            }
        }
        adapter.setContext(context);
        return adapter;
    }


    public abstract void setContext(Context context);
}
