/*
 * Stand-in for OpenTok's Session (com.opentok.android, live video streaming SDK): the served
 * 2.15.3 artifact is a facade whose native core is not served, so it cannot run here. This local
 * session reaches no video service: connect() reports a connection on the main thread, and no
 * stream ever arrives (the live room then shows its waiting state). Only the members the app calls.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public static class Builder {
        private final Context mContext;
        private final String mApiKey;
        private final String mSessionId;
        private boolean mConnectionEventsSuppressed;

        public Builder(Context context, String apiKey, String sessionId) {
            mContext = context;
            mApiKey = apiKey;
            mSessionId = sessionId;
        }

        public Builder connectionEventsSuppressed(boolean suppressed) {
            mConnectionEventsSuppressed = suppressed;
            return this;
        }

        public Session build() {
            return new Session(mContext, mApiKey, mSessionId);
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mSessionId;
    private SessionListener mListener;
    private boolean mConnected;

    protected Session(Context context, String apiKey, String sessionId) {
        mSessionId = sessionId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionListener(SessionListener listener) {
        mListener = listener;
    }

    /** Reports the result on the main thread, after the caller has set its listener. */
    public void connect(final String token) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (token == null || mSessionId == null) {
                    mListener.onError(Session.this, new OpentokError("No session to connect to"));
                } else {
                    mConnected = true;
                    mListener.onConnected(Session.this);
                }
            }
        });
    }

    public void disconnect() {
        mHandler.removeCallbacksAndMessages(null);
        if (mConnected && mListener != null) {
            mConnected = false;
            mListener.onDisconnected(this);
        }
        mConnected = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void subscribe(SubscriberKit subscriber) {
        subscriber.setSession(this);
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscriber.setSession(null);
    }
}
