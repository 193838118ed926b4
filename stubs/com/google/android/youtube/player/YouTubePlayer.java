// Stand-in for the YouTube player API: the YouTube app that plays the videos is not here (see
// README).
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    boolean isPlaying();

    void pause();

    void setFullscreen(boolean fullscreen);

    interface Provider {

        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
