/*
 * Reads the id and the title from the starting intent, then starts the player view. The player
 * calls back here, loading the video on success and closing the screen on failure. Back closes the
 * screen with BaseActivity's slide animation.
 */
package norvovex.freesongs.presentation.video;

import android.os.Bundle;
import android.widget.TextView;

import norvovex.freesongs.NorvoVex;
import norvovex.freesongs.R;
import norvovex.freesongs.util.view.BaseActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays one grid video: the title from videoTitle and the YouTube id from videoID.
 */
public class VideoActivity extends BaseActivity implements YouTubePlayer.OnInitializedListener {

    private String mVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_video);

        // The id must be stored before initialize, because the success callback reads mVideoId.
        mVideoId = getIntent().getStringExtra("videoID");
        ((TextView) findViewById(R.id.video_title)).setText(getIntent().getStringExtra("videoTitle"));
        ((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(NorvoVex.YOUTUBE_ID, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        // On a restored player the existing playback is kept.
        if (!wasRestored) {
            player.loadVideo(mVideoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        // A player that fails to start closes the screen at once, returning to the screen that
        // started it.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition is set after finish, so it applies to this screen's exit.
        overrideTransition();
    }
}
