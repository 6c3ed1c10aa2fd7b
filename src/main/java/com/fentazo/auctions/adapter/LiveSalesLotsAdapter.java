/*
 * Abstract pager adapter for the lots of a live sale, whose instances come from
 * createAdapterInstance. The factory looks up a branding class by name and calls its
 * (FragmentManager, AuctionSummaryEntry, int) constructor through reflection. If that fails with
 * one of the reflection exceptions caught below, it logs the failure and returns
 * LiveSalesLotsAdapterDefaultImpl built with the same arguments. Subclasses supply the titles and
 * a refresh of all pages.
 */
package com.fentazo.auctions.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class LiveSalesLotsAdapter extends FragmentPagerAdapter {


    private static final String TAG = LiveSalesLotsAdapter.class.getName();

    protected LiveSalesLotsAdapter(FragmentManager fm) {
        super(fm);
    }

    public static LiveSalesLotsAdapter createAdapterInstance(
            FragmentManager fm,
            AuctionSummaryEntry auctionSummaryEntry,
            int style) {


        LiveSalesLotsAdapter result = null;

        try {
            Class<?> classLiveSalesLotsAdapterBrandImpl = Class.forName("com.fentazo.auctions.branding.LiveSalesLotsAdapterBrandImpl");

            Class[] constructorParams = {FragmentManager.class, AuctionSummaryEntry.class, int.class};
            Object[] constructorArgs = {fm, auctionSummaryEntry, style};

            // The brand class must declare a public constructor with exactly these three parameter
            // types, since getConstructor finds only public ones.
            Constructor<?> constructor = classLiveSalesLotsAdapterBrandImpl.getConstructor(constructorParams);
            result = (LiveSalesLotsAdapter) constructor.newInstance(constructorArgs);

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
            // Runs after each caught failure as well as on success, so a null result is the single
            // signal to fall back.
            if (null == result) {
                LogUtil.LOGD(TAG, "Using standard adapter impl");
                result = new LiveSalesLotsAdapterDefaultImpl(fm, auctionSummaryEntry, style);
            }
        }

        return result;
    }

    /**
     * Resolves through the application's base context, so subclasses can read string resources
     * without holding a Context.
     */
    protected String getString(int resId) {
        return BaseApplication.getAppInstance().getBaseContext().getString(resId);
    }

    public abstract List<String> getTitles();

    public abstract void refreshAll();
}
