/*
 * Checks VideoActivity under Robolectric with a fixed list of three videos, aaa, bbb and ccc,
 * placed in VideoLibraryApplication, and an intent that holds only the index to start at. Most
 * tests first install a package named as the YouTube app so the activity finds it. They then read
 * the title view and the player view's loaded id, playing state and full-screen state. Main-looper
 * idling matters throughout: player initialization, interstitial failures and dialog clicks only
 * take effect once queued work runs.
 */
package norvovex.freesongs.video;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.dalriro.VideoLibraryApplication;
import com.dalriro.helpers.ShareHelper;
import com.dalriro.helpers.VideoHelper;
import com.google.android.youtube.player.YouTubePlayerView;

import norvovex.freesongs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static norvovex.freesongs.Host.goOffline;
import static norvovex.freesongs.Host.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Each video's link is a watch URL, and the player gets the part after v=. The index goes
     * under the key videoUrl as an int, and idleFor(0) lets the player's posted initialization
     * load the video before the activity is returned.
     */
    private static VideoActivity open(int position) {
        List<VideoHelper> videos = new ArrayList<>();
        for (String id : new String[] {"aaa", "bbb", "ccc"}) {
            VideoHelper video = new VideoHelper();
            video.setTitle("Title " + id);
            video.setLink("https://www.youtube.com/watch?v=" + id);
            videos.add(video);
        }
        VideoLibraryApplication.getInstance().setVideoList(videos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("videoUrl", position);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        idleFor(0);
        return activity;
    }

    /**
     * Registers a package with the YouTube app's name in Robolectric's package manager; without it
     * the activity shows the no_youtube_app dialog instead, which the second-to-last test relies
     * on.
     */
    private static VideoActivity openWithYouTube(int position) {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        youtube.applicationInfo = new ApplicationInfo();
        youtube.applicationInfo.packageName = youtube.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        return open(position);
    }

    private static String title(VideoActivity activity) {
        return ((TextView) activity.findViewById(R.id.video_title)).getText().toString();
    }

    private static YouTubePlayerView player(VideoActivity activity) {
        return (YouTubePlayerView) activity.findViewById(R.id.youtube_view);
    }

    @Test
    public void showsTheTitleAndPlaysTheIdAfterV() {
        // Index 1 picks bbb for both the title and the id.
        VideoActivity activity = openWithYouTube(1);
        assertEquals("Title bbb", title(activity));
        assertEquals("bbb", player(activity).getVideoId());
    }

    @Test
    public void arrowsWrapAroundAndEveryThirdTapTriesAnInterstitialFirst() {
        // From ccc, right wraps to aaa and left goes back to ccc. The next left is the third tap,
        // so it first tries an interstitial, and the title stays ccc until the failed load runs on
        // the looper and the move to bbb completes.
        VideoActivity activity = openWithYouTube(2);
        activity.findViewById(R.id.right_arrow).performClick();
        assertEquals("aaa", player(activity).getVideoId());
        activity.findViewById(R.id.left_arrow).performClick();
        assertEquals("Title ccc", title(activity));
        activity.findViewById(R.id.left_arrow).performClick();
        assertEquals("Title ccc", title(activity));
        idleFor(0);
        assertEquals("Title bbb", title(activity));
        assertEquals("bbb", player(activity).getVideoId());
    }

    @Test
    public void nextTappedAgainWhileTheInterstitialLoadsAtTheEndWrapsToTheFirst() {
        // From aaa, taps one and two reach bbb and ccc. The third tries an interstitial at the
        // last video, and the fourth, made while that load is pending, wraps to aaa at once; after
        // idling, the player has loaded aaa.
        VideoActivity activity = openWithYouTube(0);
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.right_arrow).performClick();
        }
        assertEquals("Title aaa", title(activity));
        idleFor(0);
        assertEquals("aaa", player(activity).getVideoId());
    }

    @Test
    public void backLeavesFullScreenBeforeItClosesTheScreen() {
        VideoActivity activity = openWithYouTube(0);
        // Back first leaves full screen and keeps the screen open; only the second back finishes
        // it.
        activity.findViewById(R.id.fullscreen_button).performClick();
        assertTrue(player(activity).isFullscreen());
        activity.onBackPressed();
        assertFalse(player(activity).isFullscreen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharePausesPlaybackAndShowsTheShareDialog() {
        VideoActivity activity = openWithYouTube(0);
        // Playing is set by loading the video on open; sharing pauses it and shows a ShareHelper,
        // which is a Dialog.
        assertTrue(player(activity).isPlaying());
        activity.findViewById(R.id.share_button).performClick();
        assertFalse(player(activity).isPlaying());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareHelper);
    }

    @Test
    public void withoutYouTubeTheDialogSendsToItsStorePage() {
        // YouTube is not installed here, so opening shows the no_youtube_app dialog; its positive
        // button opens the YouTube app's market page and finishes the activity.
        VideoActivity activity = open(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_youtube_app), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("market://details?id=com.google.android.youtube",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTheDialogClosesTheScreen() {
        // Going offline before opening makes the no-internet dialog show even with YouTube
        // installed, and accepting it only finishes the screen.
        goOffline();
        VideoActivity activity = openWithYouTube(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.text_no_internet), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(activity.isFinishing());
    }
}
