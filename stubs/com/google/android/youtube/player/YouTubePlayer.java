/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer interface
 * (com.google.android.youtube.player; not served by any registry). Only the members the app calls.
 */
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {

    void cueVideos(List<String> videoIds);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
