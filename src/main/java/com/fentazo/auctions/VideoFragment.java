/*
 * Shows one live video stream from an OpenTok session described by the VideoMetaData in the
 * fragment's arguments. A session is built and connected on every start, and disconnected on stop,
 * on destroy and before a reconnect. When the session delivers a stream, a Subscriber is created
 * and subscribed. Once it connects, reloadInterface waits half a second and then places the
 * subscriber's view in the video container. showProgressBar and showErrorView switch between three
 * states: spinner with the video hidden, the video alone, or the error panel with the video
 * container.
 */
package com.fentazo.auctions;

import static com.fentazo.auctions.util.LogUtil.LOGD;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fentazo.auctions.svc.node.VideoMetaData;
import com.fentazo.auctions.util.BaseFragment;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

public class VideoFragment extends BaseFragment
    implements
        Session.SessionListener,
        SubscriberKit.SubscriberListener,
        View.OnClickListener {

    private static final String TAG = VideoFragment.class.getName();

    /**
     * The key is built from the class name, and newInstance and onCreateView use it as the single
     * place the metadata travels through.
     */
    public static final String ARG_VIDEO_META_DATA = TAG + ".videoMetaData";

    // delay before attaching the subscriber's view, in milliseconds
    private static final long REFRESH_TIME = 500L;

    private VideoMetaData mVideoMetaData;
    private Session mSession;
    private Subscriber mSubscriber;
    private Handler mHandler;

    private RelativeLayout mVideoContainer;
    private LinearLayout mErrorContainer;
    private ProgressBar mProgressBar;
    private Button mReconnectButton;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; callers go
     * through newInstance so the metadata argument is always set.
     */
    @Deprecated
    public VideoFragment() {
    }

    public static VideoFragment newInstance(VideoMetaData videoMetaData){

        VideoFragment videoFragment = new VideoFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_VIDEO_META_DATA, videoMetaData);
        videoFragment.setArguments(bundle);

        return videoFragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.fragment_video, container, false);

        Bundle extras = getArguments();
        // Without arguments there is no metadata for createSession to build a session from, so
        // this fails as soon as the view is created.
        if(extras == null){
            throw new RuntimeException("You cannot create VideoFragment without Video meta data");
        }

        mVideoMetaData = extras.getParcelable(ARG_VIDEO_META_DATA);

        mVideoContainer = (RelativeLayout)v.findViewById(R.id.videoContainer);
        mErrorContainer = (LinearLayout)v.findViewById(R.id.errorContainer);
        mProgressBar = (ProgressBar)v.findViewById(R.id.progressBar);
        mReconnectButton = (Button)v.findViewById(R.id.btnReconnect);
        mReconnectButton.setOnClickListener(this);

        // A Handler created here is bound to the thread running onCreateView, the main thread, so
        // the delayed runnable in reloadInterface touches views on that thread.
        mHandler = new Handler();

        // The fragment starts in the spinner state, with the video hidden until a subscriber view
        // is attached.
        showProgressBar(true);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new session is built on each start because onStop disconnects the previous one.
        createSession();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mSession was assigned in onStart, which always runs before onResume.
        mSession.onResume();
        // Re-attaches the view of any subscriber kept from before the pause; if none exists yet,
        // the spinner stays up.
        reloadInterface();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSession.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSession != null) {
            // Only disconnects; the Session object stays referenced until the next onStart
            // replaces it.
            mSession.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        if (mSession != null) {
            mSession.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnReconnect:
                // Hides the error panel and returns to the spinner while the new session connects.
                showErrorView(false);
                // A fresh session replaces the old one, which is disconnected first.
                if (mSession != null) {
                    mSession.disconnect();
                }
                createSession();
                break;
            default:

                break;
        }
    }

    // Session.SessionListener implementation

    @Override
    public void onConnected(Session session) {
        LOGD(TAG, "Connected to session" + session.getSessionId());
    }

    @Override
    public void onDisconnected(Session session) {
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // mSubscriber holds only the most recent stream's subscriber, so a later stream overwrites
        // it.
        mSubscriber = new Subscriber(getContext(), stream);
        mSession.subscribe(mSubscriber);
        // Setting this listener is what routes the subscriber's connect, disconnect and error
        // callbacks to the methods below.
        mSubscriber.setSubscriberListener(this);

        LOGD(TAG, "Stream received " + stream.getName());
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // Drops the current subscriber and shows the spinner until another stream arrives.
        mSession.unsubscribe(mSubscriber);
        showProgressBar(true);
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        LOGD(TAG, opentokError.getMessage());
        // Session and subscriber errors both end in the error panel, which holds the reconnect
        // button.
        showErrorView(true);
    }

    // SubscriberKit.SubscriberListener implementation

    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        // A connected subscriber triggers the delayed attach of its view.
        reloadInterface();
        LOGD(TAG, "OnConnected to stream "+subscriberKit.getSession().getSessionId());
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        LOGD(TAG, "Disconnected from stream");
        showProgressBar(true);
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        LOGD(TAG, opentokError.getMessage());
        showErrorView(true);
    }

    private void createSession(){
        // The API key and session id identify the session; the token from the same metadata
        // authorises the connect call.
        mSession = new Session.Builder(getContext(), mVideoMetaData.api_key, mVideoMetaData.session_id)
                .connectionEventsSuppressed(true) //TODO: allow connection even events if we have UI for these
                .build();

        mSession.connect(mVideoMetaData.token);
        mSession.setSessionListener(this);
    }

    private void reloadInterface(){
        showProgressBar(true);

        /** wait half a second before adding subscriber's view after being connected
         *  in order to give the stream a chance to start.
         */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable can fire before any stream has arrived, for example when scheduled
                // from onResume, so there is nothing to attach yet.
                if(mSubscriber != null) {
                    attachSubscriberView();
                }
            }
        },REFRESH_TIME);
    }

    private void attachSubscriberView() {
        // always remove the old subscriber view first
        mVideoContainer.removeAllViews();
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // The container was emptied first so the same subscriber view can be added again on
        // resume: Android throws if a view that still has a parent is added.
        mVideoContainer.addView(mSubscriber.getView(), layoutParams);
        showProgressBar(false);
    }

    private void showProgressBar(boolean show){
        mProgressBar.setVisibility(show? View.VISIBLE : View.GONE);
        mVideoContainer.setVisibility(show? View.GONE : View.VISIBLE);
    }

    /**
     * showErrorView(true) calls showProgressBar(false), hiding the spinner and showing the video
     * container, then shows the error panel; showErrorView(false) returns to the spinner with both
     * the video and the error panel hidden.
     */
    private void showErrorView(boolean show){
        showProgressBar(!show);
        mErrorContainer.setVisibility(show? View.VISIBLE : View.GONE);
    }
}
