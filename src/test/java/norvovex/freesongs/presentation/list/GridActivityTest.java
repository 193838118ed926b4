/*
 * Drives GridActivity under Robolectric against a StubBackend HTTP server that each test starts on
 * the port of the app's backend_url and stops afterwards. A test normally loads the activity and
 * waits until its Config shows that the backend's answer was applied. It then enters by accepting
 * the cookie notice if one is shown and clicking the enter button. The tab helpers read each pager
 * page's recycler, binding every entry into a fresh holder to collect titles or click targets. Ad,
 * player and launch behaviour are checked through Robolectric shadows, reflection on
 * BaseActivity's fields and the intents the activity starts.
 */
package norvovex.freesongs.presentation.list;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.PicassoProvider;

import norvovex.freesongs.R;
import norvovex.freesongs.datamodel.Config;
import norvovex.freesongs.datamodel.Video;
import norvovex.freesongs.presentation.video.VideoActivity;
import norvovex.freesongs.util.PreferencesManager;
import norvovex.freesongs.util.view.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import backend.StubBackend;

import static norvovex.freesongs.Host.field;
import static norvovex.freesongs.Host.idleFor;
import static norvovex.freesongs.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

    /**
     * One server per test; it must be stopped in tearDown, because the next setUp binds the same
     * port and would fail while that port is still held.
     */
    private StubBackend mBackend;

    @Before
    public void setUp() throws Exception {
        // Only the port is taken from backend_url; StubBackend listens on localhost at that port,
        // which is where the activity's requests must land.
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.backend_url));
        mBackend = StubBackend.start(url.getPort());
        // Registers Picasso's provider, from which Picasso takes its context, before any activity
        // binds grid images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    /**
     * mConfig is declared on BaseActivity, so the lookup names that class rather than
     * GridActivity.
     */
    private static Config config(GridActivity activity) throws ReflectiveOperationException {
        return (Config) field(activity, BaseActivity.class, "mConfig");
    }

    /** Waits for the backend's answer: the catalogue turns the splash ad off. */
    private static void awaitAnswer(GridActivity activity) throws InterruptedException {
        // The check cannot throw the checked ReflectiveOperationException, so a missing or
        // unreadable field surfaces as an AssertionError and fails the test.
        idleUntil(() -> {
            try {
                return !config(activity).isShowSplashAd();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static GridActivity loaded() throws Exception {
        // setup drives the activity to resumed, but the backend's answer is applied later, so the
        // activity is only handed out once awaitAnswer sees that answer.
        GridActivity activity = Robolectric.buildActivity(GridActivity.class).setup().get();
        awaitAnswer(activity);
        return activity;
    }

    private static GridActivity entered() throws Exception {
        return enter(loaded());
    }

    private static GridActivity enter(GridActivity activity) {
        // 1500 ms is the splash time: the cookie notice is still absent at 1400 and present at
        // 1500, as the first test checks.
        idleFor(1500);
        // The notice shows only until it has been accepted once, so finding no dialog means enter
        // is already visible; otherwise the positive button accepts it.
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Zero time lets the click's queued work run, so the enter button is shown before it
            // is clicked.
            idleFor(0);
        }
        activity.findViewById(R.id.enter_button).performClick();
        // 500 ms lets the grid with its tabs and banner appear, and callers read them right after.
        idleFor(500);
        return activity;
    }

    /** Binds every entry of a tab and gives its holders, in order. */
    private static List<GridAdapter.VideoHolder> tab(GridActivity activity, int position) {
        // getItem gives the page's fragment, whose view exists only once the pager has built it;
        // this is why callers enter first.
        GridPagerAdapter pager = (GridPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        RecyclerView recycler = pager.getItem(position).getView().findViewById(R.id.recycler);
        GridAdapter adapter = (GridAdapter) recycler.getAdapter();
        List<GridAdapter.VideoHolder> holders = new ArrayList<>();
        // Entries are created and bound by hand instead of laid out, so every one is read,
        // including those the recycler would not show on screen; view type 0 is passed for all of
        // them.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            GridAdapter.VideoHolder holder = adapter.onCreateViewHolder(recycler, 0);
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
        }
        return holders;
    }

    private static List<String> titles(List<GridAdapter.VideoHolder> holders) {
        List<String> titles = new ArrayList<>();
        for (GridAdapter.VideoHolder holder : holders) {
            titles.add(holder.title.getText().toString());
        }
        return titles;
    }

    @Test
    public void answerAppliesTheAdSettingsThenTheCookieNoticeShowsAfterTheSplashTime() throws Exception {
        // The values below come from the catalogue entry that StubBackend serves for this app; no
        // interstitial unit is served, so getIntersticial stays null.
        GridActivity activity = loaded();
        Config config = config(activity);
        assertTrue(config.isShowLinks());
        assertTrue(config.isShowBannerAd());
        assertTrue(config.isShowListAd());
        assertEquals(3, config.getListAdViews());
        assertEquals("ca-app-pub-0000000000000000/4444444444", config.getBanner());
        assertNull(config.getIntersticial());
        assertEquals("ca-app-pub-0000000000000000~5555555555", config.getApp());

        // Just before the 1500 ms splash time no notice is shown; 100 ms more reaches that time
        // and the notice appears, with enter still hidden until it is accepted.
        idleFor(1400);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idleFor(100);
        assertEquals(activity.getString(R.string.cookie_notice),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.enter_button).getVisibility());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "de")
    public void noItemsShowTheErrorSnackbarWhoseRetryAsksAgain() throws Exception {
        // Under de the request asks for a language that the catalogue has no items for, so
        // StubBackend answers with an empty list and the error snackbar with its retry action
        // appears; loaded is not used because its wait would never end here.
        GridActivity activity = Robolectric.buildActivity(GridActivity.class).setup().get();
        idleUntil(() -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
        TextView retry = activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.snackbar_error_retry), retry.getText().toString());

        // The new default locale makes the retry ask for English items; awaitAnswer then passes
        // only if the retry sent a new request whose answer was applied.
        Locale.setDefault(Locale.ENGLISH);
        retry.performClick();
        awaitAnswer(activity);
    }

    @Test
    public void acceptedCookieNoticeShowsEnterAndIsNotShownAgain() throws Exception {
        GridActivity first = loaded();
        // After the splash time the notice is accepted, and that choice is kept, so the next
        // activity built in this test reads it.
        idleFor(1500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.enter_button).getVisibility());

        // Clears the first activity's notice, so the null below can only mean that the second
        // activity showed none.
        ShadowAlertDialog.reset();
        GridActivity second = loaded();
        idleFor(1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, second.findViewById(R.id.enter_button).getVisibility());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "es")
    public void enterOpensTwoTabsWithTheLinksOnTopAndTheBanner() throws Exception {
        // Under es the videos come with Spanish titles while the two store links keep their names;
        // both tabs list the links first and then the four videos.
        GridActivity activity = entered();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coordinatorLayout).getVisibility());
        ViewGroup banner = activity.findViewById(R.id.bannerLayout);
        // Exactly one AdView is added to the banner slot.
        assertTrue(banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Recent", tabs.getTabAt(0).getText().toString());
        assertEquals("Trending", tabs.getTabAt(1).getText().toString());
        List<String> links = Arrays.asList("Ocean Waves", "Frog Sounds");
        List<String> videos = Arrays.asList("Petirrojo al amanecer", "Mirlo en el jardín", "Ruiseñor",
                "Alondra sobre el campo");
        // Trending is checked in catalogue order and Recent only as a set, so Recent's order of
        // videos is not pinned.
        List<String> trending = titles(tab(activity, 1));
        assertEquals(links, trending.subList(0, 2));
        assertEquals(videos, trending.subList(2, 6));
        List<String> recent = titles(tab(activity, 0));
        assertEquals(links, recent.subList(0, 2));
        assertEquals(new HashSet<>(videos), new HashSet<>(recent.subList(2, 6)));
    }

    @Test
    public void tappingAVideoPlaysItAndTappingALinkOpensItsStorePage() throws Exception {
        GridActivity activity = entered();
        List<GridAdapter.VideoHolder> trending = tab(activity, 1);
        // Index 2 is the first video, after the links at 0 and 1; a video starts VideoActivity for
        // a result and carries its full watch URL.
        trending.get(2).layout.performClick();
        Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=gRbnDawn001", video.getStringExtra("videoUrl"));

        // Robolectric only records the started intent, so the intent is fed into a new
        // VideoActivity here to check what the player receives.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        // The player view reports initialization on the main looper, so the queue has to run
        // before the video id is read.
        idleFor(0);
        assertEquals("Robin at dawn", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        assertEquals("gRbnDawn001", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
        // Back finishes the player, and handing its result to the grid must leave the grid open.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        shadowOf(activity).receiveResult(video, GridActivity.RESULT_OK, null);
        assertFalse(activity.isFinishing());

        // Index 0 is a link: it opens its store page with a plain ACTION_VIEW, not for a result.
        trending.get(0).layout.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=norvovex.oceanwaves", store.getDataString());

        // A hand-built item whose URL is a store search page is opened the same way, as a view of
        // that URL.
        Video search = new Video();
        search.setUrl("https://play.google.com/store/search?q=bird%20songs");
        activity.handleItemClick(search);
        assertEquals(search.getUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void recreatedGridFillsTheTabsThatThePagerRestores() throws Exception {
        // The grid is entered before recreate so the pager has pages to save; the restored pages
        // must still be filled with the new answer's links.
        ActivityController<GridActivity> controller = Robolectric.buildActivity(GridActivity.class).setup();
        awaitAnswer(controller.get());
        enter(controller.get());
        controller.recreate();
        awaitAnswer(controller.get());
        // The old notice was already accepted, and the new activity shows none, so clearing it
        // keeps enter from clicking that old dialog's button again.
        ShadowAlertDialog.reset();
        GridActivity activity = enter(controller.get());
        assertEquals(Arrays.asList("Ocean Waves", "Frog Sounds"), titles(tab(activity, 1)).subList(0, 2));
    }

    @Test
    public void closedSplashAdReloadsOnceAndAFailedReloadDropsTheAd() throws Exception {
        GridActivity activity = entered();
        // mInterstitialAd is set by reflection to a fresh InterstitialAd, whose loads in this
        // setup always fail with no fill, posted to the main looper.
        Field ad = BaseActivity.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        ad.set(activity, new InterstitialAd(activity));
        // Closing the splash ad makes the activity load a new one; the failure of that load should
        // drop the ad without a further reload.
        activity.splashListener.onAdClosed();
        // Runs at most 100 queued tasks one by one, so the load and its posted failure both run,
        // while an endless chain of reloads would stop here instead of hanging the test.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNull(ad.get(activity));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.bannerLayout)).getChildCount());
    }

    @Test
    public void openedFromTheRateFlowItClearsTheFlagAndCloses() throws Exception {
        // The flag is set before the activity is built, so creation already sees it: the activity
        // finishes and clears the flag.
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setOpenFromRate(true);
        GridActivity rated = Robolectric.buildActivity(GridActivity.class).setup().get();
        assertTrue(rated.isFinishing());
        assertFalse(PreferencesManager.getInstance(rated).isOpenFromRate());

        // With the flag cleared, the next activity stays open until back is pressed.
        GridActivity opened = Robolectric.buildActivity(GridActivity.class).setup().get();
        assertFalse(opened.isFinishing());
        opened.onBackPressed();
        assertTrue(opened.isFinishing());
    }
}
