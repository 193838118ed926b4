/*
 * Plays one entry of the app-wide video list in an embedded YouTube player and lets the user step
 * forward or back through that list, wrapping at both ends. onCreate builds the screen only when
 * the device is online and the YouTube app is installed; otherwise a dialog ends the activity. The
 * player arrives asynchronously in onInitializationSuccess, and playVideo does nothing until then.
 * mCurrentIndex and mCurrentList are the shared state that every load reads. On every third arrow
 * tap while online, an interstitial ad is requested, and the next video loads only after the ad
 * closes or fails to load.
 */
package com.dalriro.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dalriro.R;
import com.dalriro.VideoLibraryApplication;
import com.dalriro.helpers.ConnectionHelper;
import com.dalriro.helpers.ShareHelper;
import com.dalriro.helpers.VideoHelper;

import java.util.List;

public class VideoActivity extends YoutubeBaseActivity implements View.OnClickListener, YouTubePlayer.OnInitializedListener
{

	private List<VideoHelper>mCurrentList;

	/**
	 * Position in mCurrentList. It starts from the "videoUrl" int extra, is moved by the arrow
	 * buttons and is wrapped back into range by loadNextVideo.
	 */
	private int mCurrentIndex;
	private TextView mTitleTextView;

	protected ImageView mShareButton;
	protected ImageView mFullScreenButton;

	protected YouTubePlayer mPlayer;
	/**
	 * Set when the fullscreen button enters fullscreen. It is cleared by a back press or by
	 * rotating to portrait, so that back leaves fullscreen before it closes the screen.
	 */
	protected boolean isFullScreen = false;

	private YouTubePlayerView	mYouTubeView;

	private ImageView	mNextButton;
	private ImageView	mBackButton;
	/**
	 * Counts arrow taps and is never reset; a multiple of 3 triggers an interstitial.
	 */
	private int mInteractions = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Connectivity is checked before the YouTube app, so an offline device sees only the
		// no-internet dialog.
		if(ConnectionHelper.isInternetOnline(this))
		{
			if(isYoutubeInstalled())
			{
				setUpView();
				showAdmobBanner();
			}
			else
			{
				showNoYoutubeDialog();
			}
		}
		else
		{
			showNoInternetDialog();
		}
	}

	protected void showAdmobBanner()
	{
		setUpPublish("YOUR_ADMOB_BANNER_UNIT_ID");
	}

	private void setUpView()
	{
		setContentView(R.layout.activity_video);

		// Falls back to -1 when the extra is absent.
		mCurrentIndex = getIntent().getIntExtra("videoUrl", -1);
		mCurrentList = VideoLibraryApplication.getInstance().getVideoList();

		mTitleTextView = findViewById(R.id.video_title);
		mTitleTextView.setText(mCurrentList.get(mCurrentIndex).getTitle());
		mTitleTextView.setTypeface(mRegularTypeface);

		mFullScreenButton=findViewById(R.id.fullscreen_button);
		mFullScreenButton.setOnClickListener(this);
		// Stays hidden until playVideo has handed the player a video.
		mFullScreenButton.setVisibility(View.GONE);

		mShareButton=findViewById(R.id.share_button);
		mShareButton.setOnClickListener(this);

		mNextButton = findViewById(R.id.right_arrow);
		mNextButton.setOnClickListener(this);

		mBackButton = findViewById(R.id.left_arrow);
		mBackButton.setOnClickListener(this);

		mYouTubeView = findViewById(R.id.youtube_view);
		// Asynchronous: the result arrives in onInitializationSuccess or onInitializationFailure.
		mYouTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

		((TextView)findViewById(R.id.header_text)).setTypeface(mBoldTypeface);


	}

	@Override
	public void onBackPressed() {
		if(isFullScreen)
		{
			mPlayer.setFullscreen(false);
			isFullScreen=false;
		}
		else
		{
			super.onBackPressed();
			overrideTransition();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Returning to portrait means the player is no longer fullscreen, so the next back press
		// closes the activity.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isFullScreen = false;
		}
	}


	@Override
	public void onClick(View v) {
		if(v == mFullScreenButton)
		{
			if(mPlayer!=null)
			{
				isFullScreen=true;
				mPlayer.setFullscreen(true);
			}
		}
		else if(v == mShareButton )
		{
			if(mPlayer!=null && mPlayer.isPlaying())
			{
				mPlayer.pause();
			}

			if(v == mShareButton)
				showShareDialog(false, getString(R.string.text_share_app));

		}
		else if(v== mNextButton || v== mBackButton)
		{
			// Taps 1 and 2 load at once; on tap 3, 3 % 3 == 0, so an ad may come first.
			mInteractions++;
			if(mPlayer!=null && mPlayer.isPlaying())
			{
				mPlayer.pause();
			}
			// The index is changed here but only applied, after wrapping, when loadNextVideo runs,
			// which may happen later from the ad listener.
			if(v== mNextButton)
				mCurrentIndex++;
			else
				mCurrentIndex--;

			if(mInteractions%3 == 0)
			{
				if(ConnectionHelper.isInternetOnline(this))
				{
					showCustomInterstitial();
				}
				else
				{
					loadNextVideo();
				}
			}
			else
			{
				loadNextVideo();
			}
		}
	}


	/**
	 * Wraps an index that moved past either end. With 5 videos, next from 4 gives 5, then 0; back
	 * from 0 gives -1, then 4.
	 */
	private void loadNextVideo()
	{
		if(mCurrentIndex >= mCurrentList.size())
		{
			mCurrentIndex=0;
		}
		else if(mCurrentIndex < 0)
		{
			mCurrentIndex=mCurrentList.size()-1;
		}
		mTitleTextView.setText(mCurrentList.get(mCurrentIndex).getTitle());
		playVideo();
	}

	protected void showShareDialog(boolean isShareUrl, String title)
	{

		android.app.Dialog shareDialog = new ShareHelper(this, title);
		shareDialog.show();
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
										YouTubeInitializationResult result)
	{
		showNoInternetDialog();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
										boolean wasRestored)
	{
		mPlayer = player;
		// A restored player keeps its own video, so a new load is started only on a fresh
		// initialization.
		if(!wasRestored)
		{
			playVideo();
		}
	}

	private void playVideo()
	{
		// the player may not be initialized yet
		if(mPlayer == null)
			return;
		String videoUri = mCurrentList.get(mCurrentIndex).getLink();
		// Keeps everything after the first "?v=" as the video id, so "watch?v=abc123" yields
		// "abc123".
		String shortUri = videoUri.substring(videoUri.indexOf("?v=")+"?v=".length());
		mPlayer.loadVideo(shortUri);
		mFullScreenButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider()
	{
		// Returns the same view that mYouTubeView initialized.
		return (YouTubePlayerView)findViewById(R.id.youtube_view);
	}

	public boolean isYoutubeInstalled(){
		boolean app_installed = false;
		try
		{
			// Throws NameNotFoundException when the package is absent, which is mapped to false.
			getPackageManager().getApplicationInfo("com.google.android.youtube", 0 );
			app_installed = true;
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			app_installed = false;
		}
		return app_installed ;
	}

	private void showNoYoutubeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.no_youtube_app));
		// Not cancelable, so the only exit is OK, which opens the store listing and finishes the
		// activity.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent apps = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"));
				startActivity(apps);
				VideoActivity.this.finish();
				overrideTransition();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showNoInternetDialog()
	{
		AlertDialog dialog=new AlertDialog.Builder(this)
				.setCancelable(true).setMessage(getString(R.string.text_no_internet))
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						VideoActivity.this.finish();
						overrideTransition();
					}
				}).create();

		// The back key dismisses this dialog without running the OK handler, but a touch outside
		// it does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	protected void showCustomInterstitial()
	{
		// A new ad object is created for each trigger. It is shown from onAdLoaded, and both
		// closing and a load failure resume with loadNextVideo, so the video change always
		// happens.
		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(getAdmobInterstitialId());
		
		AdRequest adRequest = new AdRequest.Builder().build();
	    // Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequest);
		
		mInterstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdOpened() {
			}
			
			@Override
			public void onAdLoaded() {
				mInterstitialAd.show();
			}
			
			@Override
			public void onAdLeftApplication() {
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				loadNextVideo();
			}
			
			@Override
			public void onAdClosed() {
				loadNextVideo();
			}
		});
	}
	
	/**
	 * Protected, so a subclass can supply another unit id.
	 */
	protected String getAdmobInterstitialId()
	{
		return "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	}
}
