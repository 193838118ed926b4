/*
 * Adds no behaviour of its own; each subclass supplies the YouTube player provider for its screen.
 */
package com.dalriro.video;

import com.dalriro.helpers.ActivityHelper;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the video screen: ActivityHelper's fonts, ads and transitions, and the player that
 * plays the video.
 */
public abstract class YoutubeBaseActivity extends ActivityHelper {

	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
