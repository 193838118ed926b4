/*
 * Screen that loads videos, links and ad settings from the API, shows a splash with an enter
 * button, then a two-tab pager of video grids, with interstitial ads around it. getVideos fills
 * mVideoList, mVideoLink and mConfig, starts the ad SDK, loads the interstitial and, 1.5 s later,
 * posts a message to handleMessage, which shows a cookie dialog or the enter button. Pressing
 * enter shows the splash ad if it is enabled and loaded. Closing it, failing it or skipping it
 * leads to setPostSplashView, which builds the pager and loads the banner. An item click opens a
 * link in another app or starts VideoActivity, and returning from it may show the interstitial
 * again; the three AdListener fields swap on the single mInterstitialAd to decide what follows
 * each show or load.
 */
package norvovex.freesongs.presentation.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import norvovex.freesongs.R;
import norvovex.freesongs.datamodel.Config;
import norvovex.freesongs.datamodel.Link;
import norvovex.freesongs.datamodel.Video;
import norvovex.freesongs.datamodel.VideoResponse;
import norvovex.freesongs.presentation.video.VideoActivity;
import norvovex.freesongs.restclient.RequestClient;
import norvovex.freesongs.util.CookiesManager;
import norvovex.freesongs.util.PreferencesManager;
import norvovex.freesongs.util.view.BaseActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GridActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    protected int mViewsCounter=0;
    /**
     * Delivers messages to handleMessage of this activity; it is created only when onCreate does
     * not finish early.
     */
    protected Handler mLoadingHandler;
    protected Button mEnterButton;
    protected Animation mEnterAnimation;

    private GridPagerAdapter mPagerAdapter;
    /**
     * Set together with mVideoLink by a successful response and null until then; the pager update
     * ignores a null list.
     */
    private List<Video> mVideoList;
    private List<Link> mVideoLink;

    /**
     * When no interstitial is loaded, including after previousListener has set it to null, the
     * content is shown at once instead of waiting for an ad.
     */
    protected void showSplashAd(){

        if(mInterstitialAd!=null && mInterstitialAd.isLoaded()){
            mInterstitialAd.setAdListener(splashListener);
            mInterstitialAd.show();
        }
        else{
            setPostSplashView();
        }
    }

    /**
     * Shows the interstitial only if one is ready and otherwise does nothing; switching to
     * onBackListener makes the ad reload after it closes.
     */
    protected void showAd(){

        if(mInterstitialAd!=null && mInterstitialAd.isLoaded()){
            mInterstitialAd.setAdListener(onBackListener);
            mInterstitialAd.show();
        }
    }

    /**
     * Builds a new interstitial on each call, using the server's unit ID or the string resource
     * when none was sent. previousListener is attached before loading, so a failed load sets
     * mInterstitialAd to null and later show calls skip it.
     */
    protected void loadInterstitialAd(){
        String intersticialId=mConfig.getIntersticial();
        if(intersticialId==null)intersticialId=getString(R.string.admob_interstitial);

        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(intersticialId);

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdListener(previousListener);
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Created before super.onCreate, so mConfig is non-null during that call and its defaults
        // apply until the response arrives.
        mConfig=new Config();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        initializeHeader(getString(R.string.app_name));
        getSupportActionBar().hide();

        final PreferencesManager preferencesManager =
                PreferencesManager.getInstance(this);
        // When the flag is set it is cleared and the activity closes without loading anything.
        if (preferencesManager.isOpenFromRate()) {

            preferencesManager.setOpenFromRate(false);
            finish();
        }
        else {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mEnterButton = findViewById(R.id.enter_button);
            mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
            mLoadingHandler = new Handler(this);

            getVideos();
        }

    }

    /**
     * URLs without the text youtube, such as the store links GridFragment builds, open in whatever
     * app handles ACTION_VIEW. Any other URL starts VideoActivity with request code 200, whose
     * return reaches onActivityResult.
     */
    public void handleItemClick(final Video video){

        mViewsCounter++;

        // Show google play link
        if (!video.getUrl().contains("youtube")) {

            Intent showLinkIntent = new Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                    video.getUrl()));
            startActivity(showLinkIntent);
        }

        // Show youtube video
        else {

            startActivityForResult(getVideoIntent(video), 200);
        }
    }

    @Override
    public void onClick(View v) {

        // Only the enter button is handled. A false showSplashAd skips the ad, while a null config
        // goes to showSplashAd.
        if(v==mEnterButton){

            if(mConfig!=null && !mConfig.isShowSplashAd()){
                setPostSplashView();
            }
            else {
                showSplashAd();
            }

        }
    }

    @Override
    public void onBackPressed() {

        // Back closes the activity outright instead of moving back through the pager tabs.
        finish();
        overrideTransition();
    }


    /**
     * Any returning result, whatever its request code, triggers the interstitial when list ads are
     * on.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if(mConfig!=null && mConfig.isShowListAd()){
            showAd();
        }

    }

    /**
     * Swaps the splash for the content and builds the pager; the banner layout is made visible
     * here and filled by loadBannerAd afterwards.
     */
    protected void setUpView() {

        // Hide splash content
        findViewById(R.id.splash_screen).setVisibility(View.GONE);
        findViewById(R.id.coordinatorLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.bannerLayout).setVisibility(View.VISIBLE);
        mEnterButton.setVisibility(View.GONE);

        // Set view pager and tabs.
        final ViewPager viewPager = findViewById(R.id.viewpager);
        final TabLayout tabLayout = findViewById(R.id.tabs);

        try {

            mPagerAdapter = new GridPagerAdapter(getSupportFragmentManager(), this, mConfig);
            // With the limit equal to the page count of 2, both tab fragments are created and
            // kept, so updateVideos can reach both.
            viewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
            viewPager.setAdapter(mPagerAdapter);

            tabLayout.setupWithViewPager(viewPager);

            // The update runs 500 ms later, after the pager has attached its fragments;
            // updateVideos skips fragments not yet instantiated, so an immediate call could leave
            // a tab empty.
            tabLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPagerAdapter.updateVideos(mVideoList,mVideoLink);
                }
            }, 500L);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Show toolbar once the contents are set
        getSupportActionBar().show();
    }

    /**
     * Uses the layout's toolbar as the action bar when one is present, then enables its title and
     * sets the header text.
     */
    protected void initializeHeader(String headerTitle) {

        final Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(headerTitle);
    }

    /**
     * Passes the identifier, title and URL under the keys videoID, videoTitle and videoUrl; the
     * receiving activity must use the same keys.
     */
    protected Intent getVideoIntent(Video video){

        Intent showVideoIntent = new Intent(GridActivity.this, VideoActivity.class);
        showVideoIntent.putExtra("videoID", video.getIdentifier());
        showVideoIntent.putExtra("videoTitle", video.getTitle());
        showVideoIntent.putExtra("videoUrl", video.getUrl());

        return showVideoIntent;
    }

    /**
     * A message with what 200 closes the activity. Any other value, such as the 0 posted after
     * loading, shows the cookie dialog if CookiesManager asks for it, and otherwise the enter
     * button. Returning false passes the message on to Handler's own handleMessage, which does
     * nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message message) {

        if (message.what == 200) {

            finish();
            overrideTransition();
        }
        else{

            if (CookiesManager.shouldShowDialog(this)) {
                CookiesManager.showDialog(this);
            }
            else showEnterButton();
        }
        return false;
    }

    /**
     * The click listener is attached only here, so the button reacts only once loading has
     * finished.
     */
    public  void showEnterButton (){

        mEnterButton.setOnClickListener(this);
        mEnterButton.startAnimation(mEnterAnimation);
        mEnterButton.setVisibility(View.VISIBLE);

    }

    /**
     * A failed or closed splash ad both move on to the content, then reload so showAd has an ad
     * ready later. The reload after a close runs under previousListener, so a failed reload
     * drops the ad.
     */
    protected AdListener splashListener =  new AdListener() {

        @Override
        public void onAdFailedToLoad(int errorCode) {
            setPostSplashView();

            //reload
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        @Override
        public void onAdClosed (){
            setPostSplashView();

            //reload
            mInterstitialAd.setAdListener(previousListener);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    };

    /**
     * The ad reloads after a close or a failure, so the next return from a video can show one.
     * The reload after a close runs under previousListener, so a failed reload drops the ad.
     */
    protected AdListener onBackListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            mInterstitialAd.setAdListener(previousListener);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {

            super.onAdFailedToLoad(errorCode);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    };

    /**
     * A failed first load or reload drops the ad for good; no retry is made from here.
     */
    protected AdListener previousListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            mInterstitialAd=null;
        }
    };

    /**
     * Sets the view once the splash screen is done.
     */
    protected void setPostSplashView() {

        // The banner is loaded after setUpView has made its layout visible.
        setUpView();
        loadBannerAd();

    }

    /**
     * Loads the videos, links and ad config from the API.
     */
    private void getVideos() {

        // Requests the videos for the backend app name in the device language; each call ends in
        // success or failure, and retry calls this method again.
        RequestClient.getApiService().getVideos(
                getString(R.string.backend_app_name),
                Locale.getDefault().getLanguage(),
                new retrofit.Callback<VideoResponse>() {

                    @Override
                    public void success(VideoResponse videoResponse, Response response) {

                        // A null response or an empty item list is treated like a network failure.
                        if (videoResponse != null && videoResponse.getItems() != null &&
                                videoResponse.getItems().size() > 0) {

                            mVideoList = videoResponse.getItems();
                            mVideoLink = videoResponse.getLink();

                            // The config is applied before the ad SDK starts, so the server's app
                            // and interstitial IDs are the ones used.
                            updateConfig(videoResponse);

                            // Rewrites each video's URL and image URL from its identifier before
                            // any fragment builds an adapter.
                            setVideoUrls();


                            String configApp=mConfig.getApp();
                            if(configApp==null)configApp=getString(R.string.admob_app);
                            MobileAds.initialize(GridActivity.this,configApp);
                            loadInterstitialAd();

                            // Message 0 reaches handleMessage 1.5 s later, which then shows the
                            // cookie dialog or the enter button.
                            mLoadingHandler.sendEmptyMessageDelayed(0, 1500);
                        }
                        else {
                            handleError();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError();
                    }


                    private void handleError(){
                        // The indefinite duration replaces LENGTH_LONG, so the snackbar stays
                        // until it is dismissed or its retry is tapped; retry restarts getVideos.
                        Snackbar.make(findViewById(R.id.layout_parent), R.string.snackbar_error,
                                Snackbar.LENGTH_LONG).setDuration(Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snackbar_error_retry,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getVideos();
                                            }
                                        })
                                .setActionTextColor(getResources().getColor(R.color.white))
                                .show();
                    }

                    // Only the value 1 turns on links, the splash ad and the banner; any other
                    // number turns them off. An ad_video of 0 turns list ads off, and any other
                    // value turns them on and becomes listAdViews, so 3 gives 3. A null ID is
                    // stored as null, so later code falls back to string resources.
                    private void updateConfig(VideoResponse videoResponse){

                        if(videoResponse.getIs_link()==1){
                            mConfig.setShowLinks(true);
                        }
                        else{
                            mConfig.setShowLinks(false);
                        }

                        if(videoResponse.getFirst_ad()==1){
                            mConfig.setShowSplashAd(true);
                        }
                        else{
                            mConfig.setShowSplashAd(false);
                        }

                        if(videoResponse.getBanner_ad()==1){
                            mConfig.setShowBannerAd(true);
                        }
                        else{
                            mConfig.setShowBannerAd(false);
                        }

                        if(videoResponse.getAd_video()==0){
                            mConfig.setShowListAd(false);
                            mConfig.setListAdViews(0);
                        }
                        else{
                            mConfig.setShowListAd(true);
                            mConfig.setListAdViews(videoResponse.getAd_video());
                        }

                        if(videoResponse.getBanner_id()!=null){
                            mConfig.setBanner(videoResponse.getBanner_id());
                        }
                        else{
                            mConfig.setBanner(null);
                        }

                        if(videoResponse.getInterstitial_id()!=null){
                            mConfig.setIntersticial(videoResponse.getInterstitial_id());
                        }
                        else{
                            mConfig.setIntersticial(null);
                        }

                        if(videoResponse.getAdmob_id()!=null){
                            mConfig.setApp(videoResponse.getAdmob_id());
                        }
                        else{
                            mConfig.setApp(null);
                        }

                    }
                });
    }

    /**
     * Changes the Video objects in mVideoList in place; both tabs later receive these same
     * objects.
     */
    private void setVideoUrls() {

        for (Video video : mVideoList) {
            video.setUrl(Video.buildUrl(video.getIdentifier()));
            video.setUrl_img(Video.buildImgUrl(video.getIdentifier()));
        }
    }
}
