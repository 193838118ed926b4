// Stand-in for the YouTube player view: the YouTube app that plays the videos is not here, so the
// view is a plain surface. initialize reports success on the main looper, as the real one answers
// asynchronously, with a player that keeps the loaded video id and the playing and full-screen
// state; the getters below let the host read that state (see README).
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private String mVideoId;
    private boolean mPlaying;
    private boolean mFullscreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The developer key is ignored, and success is always reported with wasRestored false; the
     * library's view can report failure instead, for instance SERVICE_MISSING.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final YouTubePlayer player = new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                mVideoId = videoId;
                mPlaying = true;
            }

            @Override
            public boolean isPlaying() {
                return mPlaying;
            }

            @Override
            public void pause() {
                mPlaying = false;
            }

            @Override
            public void setFullscreen(boolean fullscreen) {
                mFullscreen = fullscreen;
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    public String getVideoId() {
        return mVideoId;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }
}
