/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment
 * (com.google.android.youtube.player), a Google download that no registry serves. It is a plain
 * support Fragment: initialize() hands the listener a local player at once, and the player only
 * keeps the cued video ids (no video is played). Only the members the app calls are here.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment {

    private final LocalPlayer mPlayer = new LocalPlayer();

    public YouTubePlayerSupportFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reports success at once with the local player; a missing key is reported as a failure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(mPlayer, YouTubeInitializationResult.INVALID_APPLICATION_SIGNATURE);
        } else {
            listener.onInitializationSuccess(mPlayer, mPlayer, false);
        }
    }

    /** Keeps the cued ids; the stand-in shows no video. */
    static final class LocalPlayer implements YouTubePlayer, YouTubePlayer.Provider {
        private final java.util.List<String> mCued = new java.util.ArrayList<>();

        @Override
        public void cueVideos(java.util.List<String> videoIds) {
            mCued.clear();
            mCued.addAll(videoIds);
        }
    }
}
