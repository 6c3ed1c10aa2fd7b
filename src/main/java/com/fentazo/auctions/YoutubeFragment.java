/*
 * Plays a queue of YouTube videos through the YouTube player fragment, built from a list of video
 * entries passed in the arguments. Initialization starts in onCreate with the app's API key. On
 * success, each entry's video ID is normalized and the whole list is cued without autoplay.
 */
package com.fentazo.auctions;

import android.os.Bundle;

import com.fentazo.auctions.svc.node.YoutubeVideoEntry;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;

/**
 * The Fragment for playing Youtube videos
 */
public class YoutubeFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener {
    /**
     * Arguments key for the parcelable list of YoutubeVideoEntry built by newInstance.
     */
    private static final String ARG_VIDEOS = YoutubeFragment.class.getName() + "vids";

    private YouTubePlayer mYoutubePlayer;

    public static YoutubeFragment newInstance(ArrayList<YoutubeVideoEntry> videoInfo) {
        YoutubeFragment youtubeFragment = new YoutubeFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_VIDEOS, videoInfo);
        youtubeFragment.setArguments(args);
        return youtubeFragment;
    }

    public YoutubeFragment() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
    }

    public void init() {
        // The player arrives asynchronously in onInitializationSuccess, which needs the arguments
        // set by newInstance to already be in place.
        initialize(getString(R.string.google_api_key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        mYoutubePlayer = youTubePlayer;

        Bundle args = getArguments();
        if (args != null) {
            // When no arguments exist, nothing is cued and the player stays empty.
            ArrayList<YoutubeVideoEntry> videoEntries = args.getParcelableArrayList(ARG_VIDEOS);

            ArrayList<String> videoIds = new ArrayList<>();
            for (YoutubeVideoEntry videoEntry : videoEntries) {
                videoIds.add(videoEntry.getVideoId());
            }

            ArrayList<String> processedIds = new ArrayList<>();
            for (String id : videoIds) {
                if (id.contains("v=")) { // full video URL: keep only the value of "v="
                    String[] split = id.split("v=");
                    // For example, "watch?v=abc&t=5" splits into "abc&t=5", and cutting at the
                    // first '&' or '#' leaves "abc"; IDs without "v=" pass through unchanged.
                    id = split[1].split("[&#]")[0];
                }
                processedIds.add(id);
            }
            mYoutubePlayer.cueVideos(processedIds);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }
}
