/*
 * Stand-in for OpenTok's SubscriberKit (com.opentok.android; the served facade cannot run without
 * its unserved native core): a subscriber to one stream whose view is an empty black view, since
 * the stand-in receives no video. Only the members the app calls.
 */
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    private final Context mContext;
    private final Stream mStream;
    private Session mSession;
    private SubscriberListener mListener;
    private View mView;

    protected SubscriberKit(Context context, Stream stream) {
        mContext = context;
        mStream = stream;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        mListener = listener;
    }

    void setSession(Session session) {
        mSession = session;
    }

    public Session getSession() {
        return mSession;
    }

    public Stream getStream() {
        return mStream;
    }

    public View getView() {
        if (mView == null) {
            mView = new View(mContext);
            mView.setBackgroundColor(Color.BLACK);
        }
        return mView;
    }
}
