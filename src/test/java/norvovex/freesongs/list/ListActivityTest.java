/*
 * Drives ListActivity through Robolectric from the splash to the list and back. The tests cover
 * the bundled list parse, the enter button, the interstitial and rate prompt around the list,
 * sharing, and the back-key paths. Dialogs are found through the shadow dialog registries, and
 * time is advanced with Host's looper helpers, so each test runs through the same delays the
 * screen posts.
 */
package norvovex.freesongs.list;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.dalriro.VideoLibraryApplication;
import com.dalriro.helpers.ActivityHelper;
import com.dalriro.helpers.PreferencesHelper;
import com.dalriro.helpers.ProgressDialogHelper;
import com.dalriro.helpers.ShareHelper;
import com.squareup.picasso.PicassoProvider;

import norvovex.freesongs.R;
import norvovex.freesongs.video.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import static norvovex.freesongs.Host.field;
import static norvovex.freesongs.Host.goOffline;
import static norvovex.freesongs.Host.idleFor;
import static norvovex.freesongs.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    /** A bundled list read from the given text. */
    public static class GivenListActivity extends ListActivity {
        /**
         * Static so that the activity Robolectric builds can read it; each test sets it before
         * building.
         */
        static String xml;

        @Override
        protected InputStream getInputStream() {
            // The text is turned into bytes in the platform charset, which is enough for the ASCII
            // inputs used here.
            return new ByteArrayInputStream(xml.getBytes());
        }
    }

    @Before
    public void setUp() {
        // Rows load previews through Picasso, which needs its provider in place before any
        // activity starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static ListActivity splash() throws InterruptedException {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        // Waits for the background parse to fill the application's list, then 2000 ms more, the
        // delay after which the enter button shows.
        idleUntil(() -> VideoLibraryApplication.getInstance().getVideoList() != null);
        idleFor(2000);
        return activity;
    }

    private static ListActivity list() throws InterruptedException {
        // Every call builds a fresh activity, but the opening count lives in shared preferences,
        // so repeated calls in one test add up.
        ListActivity activity = splash();
        activity.findViewById(R.id.enter_button).performClick();
        idleUntil(() -> activity.findViewById(R.id.post_splash_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static boolean ratePromptShows() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialogHelper is an AlertDialog too, so the prompt is recognised by its
        // rate_message text, not just by being the latest dialog.
        return dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage()
                .equals(dialog.getContext().getString(R.string.rate_message));
    }

    private static void viewAndReturn(ListActivity activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.video_list)).performItemClick(position);
        // The started intent is fed back with RESULT_OK, as if the video screen had closed
        // normally.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, ListActivity.RESULT_OK, null);
    }

    @Test
    public void splashParsesTheEnglishListBehindTheLoadingDialogThenShowsEnter() throws Exception {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialogHelper && loading.isShowing());
        idleUntil(() -> VideoLibraryApplication.getInstance().getVideoList() != null);
        assertEquals("European robin song", VideoLibraryApplication.getInstance().getVideoList().get(0).getTitle());

        // 1900 ms after the parse the button is still gone, and at 2000 ms it shows, which pins
        // the delay; by then the loading dialog is closed.
        idleFor(1900);
        assertEquals(View.GONE, activity.findViewById(R.id.enter_button).getVisibility());
        idleFor(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.enter_button).getVisibility());
        assertFalse(loading.isShowing());
    }

    @Test
    @Config(qualifiers = "es")
    public void spanishDeviceGetsTheSpanishList() throws Exception {
        splash();
        assertEquals("Canto del petirrojo", VideoLibraryApplication.getInstance().getVideoList().get(0).getTitle());
    }

    /**
     * An Indonesian locale gets the same English list as the default.
     */
    @Test
    @Config(qualifiers = "in")
    public void indonesianDeviceGetsTheDefaultList() throws Exception {
        splash();
        assertEquals("European robin song", VideoLibraryApplication.getInstance().getVideoList().get(0).getTitle());
    }

    @Test
    public void listWithoutItemsOrUnreadableShowsTheErrorWhoseOkClosesTheScreen() throws Exception {
        // One channel with no items and one cut-off document; both must end in the same error
        // dialog.
        for (String xml : new String[] {"<rss><channel/></rss>", "<rss><channel><item>"}) {
            // Reset so that the previous round's error dialog is not mistaken for this round's.
            ShadowAlertDialog.reset();
            GivenListActivity.xml = xml;
            GivenListActivity activity = Robolectric.buildActivity(GivenListActivity.class).setup().get();
            // The loading dialog is itself an AlertDialog, so the wait skips it until the error
            // dialog is the latest.
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialogHelper));
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.text_generic_error), shadowOf(error).getMessage());
            error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Finishing is checked only after the work posted by the click has run.
            idleFor(0);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void itemWithEmptyElementsIsListedWithEmptyTexts() throws Exception {
        GivenListActivity.xml = "<rss><channel><item><title/><link>https://www.youtube.com/watch?v=x</link>"
                + "<enclosure></enclosure></item></channel></rss>";
        Robolectric.buildActivity(GivenListActivity.class).setup();
        idleUntil(() -> VideoLibraryApplication.getInstance().getVideoList() != null);
        // An empty title element becomes an empty string, not null, and an empty enclosure does
        // not stop the item from being listed.
        assertEquals("", VideoLibraryApplication.getInstance().getVideoList().get(0).getTitle());
    }

    @Test
    public void enterOnlineTriesTheInterstitialAndOpensTheListWhenItFails() throws Exception {
        ListActivity activity = splash();
        activity.findViewById(R.id.enter_button).performClick();
        // Online, the click creates an interstitial and keeps the list hidden. No ad loads in the
        // test, so running the posted work shows the list.
        assertNotNull(field(activity, ActivityHelper.class, "mInterstitialAd"));
        assertEquals(View.GONE, activity.findViewById(R.id.post_splash_view).getVisibility());
        idleFor(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.post_splash_view).getVisibility());
        // The five rows come from the bundled English list, and this first opening sets the count
        // to 1.
        assertEquals(5, ((ListView) activity.findViewById(R.id.video_list)).getAdapter().getCount());
        assertEquals(1, PreferencesHelper.getInstance(activity).getTimesOpened());
    }

    @Test
    public void enterOfflineOpensTheListAtOnce() throws Exception {
        ListActivity activity = splash();
        goOffline();
        activity.findViewById(R.id.enter_button).performClick();
        // Offline there is no interstitial to wait for, so the list is visible with no idling.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.post_splash_view).getVisibility());
    }

    @Test
    public void fromTheThirdOpeningTheRatePromptShowsUntilDeclined() throws Exception {
        // Openings 1 and 2 show no prompt and opening 3 does. After later, opening 4 prompts
        // again; after no, opening 5 does not.
        list();
        list();
        assertFalse(ratePromptShows());
        list();
        assertTrue(ratePromptShows());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idleFor(0);
        list();
        assertTrue(ratePromptShows());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        list();
        assertFalse(ratePromptShows());
    }

    @Test
    public void shareButtonShowsTheShareDialogThatSendsTheStoreLink() throws Exception {
        ListActivity activity = list();
        activity.findViewById(R.id.share_button).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareHelper && share.isShowing());
        share.findViewById(R.id.share_app_button).performClick();
        // The share intent goes out through the application context wrapped in a chooser, so the
        // real message is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=norvovex.freesongs",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Sending also closes the dialog.
        assertFalse(share.isShowing());
    }

    @Test
    public void videosOpenOnTheirPositionAndReturnsBringAdsAndTheRatePrompt() throws Exception {
        ListActivity activity = list();
        shadowOf((ListView) activity.findViewById(R.id.video_list)).performItemClick(3);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // The list position, not a link, is passed to the video screen under the videoUrl extra.
        assertEquals(3, started.getIntExtra("videoUrl", -1));
        shadowOf(activity).receiveResult(started, ListActivity.RESULT_OK, null);
        Object afterFirst = field(activity, ActivityHelper.class, "mInterstitialAd");

        viewAndReturn(activity, 0);
        // Each return builds a new interstitial, so the object differs from the one left after the
        // first return.
        assertTrue(field(activity, ActivityHelper.class, "mInterstitialAd") != afterFirst);
        // The list was opened only once, so the prompt here follows the returns: none after the
        // second return, shown after the third.
        assertFalse(ratePromptShows());
        viewAndReturn(activity, 1);
        assertTrue(ratePromptShows());
    }

    @Test
    public void backAfterTwoViewsOnlineShowsTheShareDialogWhoseClosingClosesTheScreen() throws Exception {
        ListActivity activity = list();
        viewAndReturn(activity, 0);
        viewAndReturn(activity, 1);
        // After two video views online, back shows the share dialog instead of closing; only its
        // dismissal, once the posted work runs, finishes the screen.
        activity.onBackPressed();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareHelper && share.isShowing());
        assertFalse(activity.isFinishing());
        share.dismiss();
        idleFor(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backBeforeThatOnlineShowsThePushAdWhoseNoAdAnswerClosesTheScreen() throws Exception {
        ListActivity activity = list();
        // With fewer than two views, back waits for the push ad; the test gets no ad, so the
        // posted work finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idleFor(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnlineAfterAnOfflineStartClosesTheScreen() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline start.
        NetworkInfo online = manager.getActiveNetworkInfo();
        goOffline();
        ListActivity activity = list();
        shadowOf(manager).setActiveNetworkInfo(online);
        // Though the device is online again, back closes the screen at once, so the state from the
        // offline start decides, not the current connection.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOfflineClosesTheScreen() throws Exception {
        ListActivity activity = list();
        goOffline();
        // Offline, back closes the screen at once, with no dialog and no idling.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
