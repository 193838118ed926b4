/*
 * Base activity that the app's screens extend to share fonts, ads and analytics. onCreate applies
 * the slide transition, loads three OpenSans typefaces from assets for subclasses and, when
 * online, builds a Prm whose listener finishes the activity once its ad closes, errors or is
 * unavailable. onStart and onStop report the screen to EasyTracker, and onPause, onResume and
 * onDestroy forward the lifecycle to the banner that setUpPublish places in publish_layout.
 * setUpInterstitial loads an interstitial that shows itself as soon as it loads, so the subclass
 * must set its content view before calling setUpPublish.
 */
package com.dalriro.helpers;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.quamezo.stpdrwryd175431.AdListener;
import com.quamezo.stpdrwryd175431.Prm;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalriro.R;

public class ActivityHelper extends Activity {

	protected Prm airpush;
	
	/**
	 * Never assigned here; subclasses such as ListActivity create it, so it is null until they do.
	 */
	public ProgressDialogHelper mLoadingDialog;

	/**
	 * Loaded in onCreate, so subclasses can use them once super.onCreate has returned.
	 */
	protected Typeface mBoldTypeface;
	protected Typeface mLightTypeface;
	protected Typeface mRegularTypeface;
	
	/**
	 * Null until setUpPublish runs; the lifecycle overrides check for null so screens without a
	 * banner skip it.
	 */
	private AdView mBannerAdView;
	
	/**
	 * Replaced on each setUpInterstitial call, and ListActivity.showCustomInterstitial assigns it
	 * too.
	 */
	protected InterstitialAd mInterstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called in onCreate, so the slide_in/slide_out pair animates this activity's entry.
		overrideTransition();
		mBoldTypeface =Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Bold.ttf");
		mLightTypeface =Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Light.ttf");
		mRegularTypeface =Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
			
		// airpush is created only if the device is online when the activity is created. Otherwise
		// it stays null and showAirpush() finishes the activity, as when no ad is available.
		if(ConnectionHelper.isInternetOnline(this) && airpush == null){
			// Any callback that ends the ad, whether or not it was shown, finishes the activity,
			// so calling showAirpush amounts to leaving this screen.
			AdListener adCallbackListener = new AdListener() {
				
				@Override
				public void onSmartWallAdShowing() {
				}
				
				@Override
				public void onSmartWallAdClosed() {
					ActivityHelper.this.finish();
				}
				
				@Override
				public void onSDKIntegrationError(String message) {
					ActivityHelper.this.finish();		
				}
				
				@Override
				public void onAdError(String message) {
					ActivityHelper.this.finish();
				}
				
				@Override
				public void onAdCached(AdType adType) {
				}
				
				@Override
				public void noAdAvailableListener() {
					ActivityHelper.this.finish();
				}
			};
			
			airpush = new Prm (this,adCallbackListener,false);
		}
	}
	
	protected void overrideTransition(){
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so EasyTracker records each period the screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onDestroy() {
		// The banner is released before the activity is torn down; it is null when setUpPublish
		// never ran.
		if (mBannerAdView != null) {
			mBannerAdView.destroy();
		}
		super.onDestroy();
	}
	
	protected void setUpPublish(String bannerId) {
	    this.mBannerAdView = new AdView(this);
	    this.mBannerAdView.setAdUnitId(bannerId);
	    this.mBannerAdView.setAdSize(AdSize.BANNER);
	    // The current content view must hold a LinearLayout with id publish_layout; otherwise
	    // findViewById returns null and addView throws.
	    LinearLayout layout = findViewById(R.id.publish_layout);
	    layout.addView(this.mBannerAdView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // Loading is asynchronous; the banner appears in the layout when the request completes.
	    this.mBannerAdView.loadAd(adRequest);
	}
	
	protected void showAirpush(){
		if(airpush != null){
			airpush.runSmartWalllAd();
		}else{
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		// The banner pauses before super.onPause and resumes after super.onResume, mirroring the
		// lifecycle order.
		if (mBannerAdView != null) {
			mBannerAdView.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mBannerAdView != null) {
			mBannerAdView.resume();
		}
	}
	
	protected void setUpInterstitial(String interstitialId) {
	    this.mInterstitialAd = new InterstitialAd(this);
	    this.mInterstitialAd.setAdUnitId(interstitialId);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    this.mInterstitialAd.loadAd(adRequest);
	    // Once the request loads, onAdLoaded shows the ad straight away, with no check beyond the
	    // caller's own.
	    this.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
	        @Override
	        public void onAdLoaded() {
	        	mInterstitialAd.show();
	        }

	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	        }

	        @Override
	        public void onAdOpened() {
	        }

	        @Override
	        public void onAdClosed() {
	        }

	        @Override
	        public void onAdLeftApplication() {
	        }
	    });
	}
}
