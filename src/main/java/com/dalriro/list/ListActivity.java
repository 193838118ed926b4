/*
 * Launch screen that loads the video list from a raw XML resource and then lists the videos.
 * ParseTask shows a loading dialog and parses into mVideoList off the UI thread. On success it
 * stores the list in the application and posts a delayed message whose handler reveals the enter
 * button; on failure an error dialog ends the activity. Tapping enter shows an interstitial when
 * online and moves to the list once the ad closes or fails, or goes straight there when offline.
 * mViewsCounter, raised on each video tap, decides between an interstitial and the rate prompt on
 * return, and between the share dialog and the Prm ad on back.
 */
package com.dalriro.list;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalriro.R;
import com.dalriro.VideoLibraryApplication;
import com.dalriro.helpers.ActivityHelper;
import com.dalriro.helpers.AppiraterHelper;
import com.dalriro.helpers.ConnectionHelper;
import com.dalriro.helpers.PreferencesHelper;
import com.dalriro.helpers.ProgressDialogHelper;
import com.dalriro.helpers.ShareHelper;
import com.dalriro.helpers.VideoHelper;
import com.dalriro.video.VideoActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Serves as its own Handler.Callback so the delayed message from ParseTask reaches handleMessage
 * on the main thread.
 */
public class ListActivity extends ActivityHelper implements AdapterView.OnItemClickListener, View.OnClickListener, Handler.Callback{

	protected ListView mListView;
	
	protected Button mEnterButton;
	private ImageView mShareButton;

	private List<VideoHelper> mVideoList;

	/**
	 * Counts video taps since this activity was created; the interstitial, rate and share checks
	 * all read it.
	 */
	private int mViewsCounter = 0;
	
	protected Animation mEnterAnimation;
	
	/**
	 * Created in onCreate on the main thread, so its messages are handled there.
	 */
	protected Handler mLoadingHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		mEnterButton = findViewById(R.id.enter_button);
		mEnterButton.setTypeface(mBoldTypeface);
		mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
		mLoadingHandler = new Handler(this);
		// Parsing starts at once; the enter button stays hidden until handleMessage runs.
		new ParseTask().execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Raised before launch, so the first tap makes the counter 1.
		mViewsCounter++;
		Intent intent = getVideoIntent(position);
		// onActivityResult reacts to every return regardless of request or result code.
		startActivityForResult(intent, 200);	
	}

	@Override
	public void onClick(View v) {
		if(v == mShareButton){
			showShareDialog(false,getString(R.string.text_share_app));
		}else if(v == mEnterButton){
			if(ConnectionHelper.isInternetOnline(this)){
				// The true flag picks showCustomInterstitial, whose listener opens the list after
				// the ad closes or fails.
				showInterstitial(true);
			}else{
				setPostSplashView();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// When online, back after CLOSE_DIALOG_LIMIT or more views shows the share dialog, and
		// dismissing it finishes the activity. Otherwise the airpush ad is shown, and its listener
		// finishes the activity when the ad closes or fails; without an airpush ad showAirpush()
		// finishes it at once.
		if(ConnectionHelper.isInternetOnline(this)){
			if (shouldShowShareDialog()){
				showShareDialog(true,getString(R.string.text_share_app));
			}else{
				showAirpush();
			}
		}else{
			finish();
			// Called after finish to replace the default exit animation.
			overrideTransition();
		}
	}
	
	protected void showInterstitial(boolean postSplash){
		// With false, the ad is just shown over the list and the view does not change.
		if(postSplash){
			showCustomInterstitial(VideoLibraryApplication.ADMOB_INTERSTITIAL_ID);
		}else{
			setUpInterstitial(VideoLibraryApplication.ADMOB_INTERSTITIAL_ID);
		}
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The interstitial takes precedence. With ADMOB_LIMIT 2 and RATE_LIMIT 3, returning after
		// video 1 does nothing, after 2 shows an ad, after 3 may prompt for a rating, and after 4
		// shows an ad.
		if(shouldShowInterstitial()){
			showInterstitial(false);
		}else if(shouldShowAppirater()){
			AppiraterHelper.rateApp(this);
		}
	}
	
	protected void setUpView(){
		// Must run after a successful parse, because the adapter below reads mVideoList.
		findViewById(R.id.splash_screen).setVisibility(View.GONE);
		mEnterButton.setVisibility(View.GONE);
		findViewById(R.id.post_splash_view).setVisibility(View.VISIBLE);
		// Looked up only here, so mShareButton is null before the list is shown and onClick's
		// comparison with it fails until then.
		mShareButton = findViewById(R.id.share_button);
		mListView = findViewById(R.id.video_list);
	
		ListAdapter adapter = new ListAdapter(this, mVideoList,mLightTypeface);
		mListView.setAdapter(adapter);
		mShareButton.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		((TextView) findViewById(R.id.header_text)).setTypeface(mBoldTypeface);
	}
	
	protected boolean shouldShowAppirater(){
		// Equality means the prompt can appear only on the return where the counter is exactly
		// RATE_LIMIT, and only if shouldRateApp agrees.
		return mViewsCounter == VideoLibraryApplication.RATE_LIMIT && AppiraterHelper.shouldRateApp(this);
	}
	
	protected boolean shouldShowInterstitial(){
		// Only reached after a tap, so the counter is at least 1; with ADMOB_LIMIT 2, every even
		// count passes.
		return mViewsCounter % VideoLibraryApplication.ADMOB_LIMIT == 0;
	}
	
	private boolean shouldShowShareDialog(){
		// With CLOSE_DIALOG_LIMIT 2, back after two or more videos offers the share dialog.
		return mViewsCounter >= VideoLibraryApplication.CLOSE_DIALOG_LIMIT;
	}
	
	protected void showShareDialog(boolean dismiss,String prompt){
		Dialog shareDialog = new ShareHelper(this,prompt);
		// Only the back path passes true; from the share button, dismissing leaves the screen
		// open.
		if(dismiss){
			shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					ListActivity.this.finish();
					ListActivity.this.overrideTransition();
					
				}
			});
		}
		shareDialog.show();
	}
	
	protected Intent getVideoIntent(int position){
		Intent intent = new Intent(this, VideoActivity.class);
		// The extra named videoUrl carries the int position in the list, not a URL.
		intent.putExtra("videoUrl",position);
		return intent;
	}
	
	protected InputStream getInputStream(){
		// Kept as a separate method so subclasses can override the XML source.
		return getResources().openRawResource(R.raw.video_list);
	}
	
	protected class ParseTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// mVideoList is never null here because parseXML assigns it first. An XML with no item
			// elements, or one that fails to parse, gives an empty list, and the error dialog's OK
			// finishes the activity.
			if(mVideoList.size() != 0){
				VideoLibraryApplication.getInstance().setVideoList(mVideoList);
				// The 2000 ms delay keeps the splash on screen for two seconds after parsing
				// before handleMessage reveals the enter button.
				mLoadingHandler.sendEmptyMessageDelayed(0, 2000);
			}else{
				// handleMessage never runs on this path, so the loading dialog is closed here.
				mLoadingDialog.dismiss();
				AlertDialog dialog = new AlertDialog.Builder(ListActivity.this)
				.setCancelable(true)
				.setMessage(getString(R.string.text_generic_error))
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						finish();
						overrideTransition();
					}
				}).create();
				// Touches outside the dialog do not close it.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before doInBackground starts.
			mLoadingDialog  = ProgressDialogHelper.show(ListActivity.this, "", "");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; onPostExecute reads mVideoList only after this returns.
			parseXML(getInputStream());
			return null;
		}
		
	}
	
	/**
	 * Every item element becomes one VideoHelper, even when its title, link or enclosure child is
	 * absent or empty. Only the trimmed text of each child is read, not its attributes.
	 */
	private void parseXML(InputStream inputStream){
		mVideoList = new ArrayList<VideoHelper>();
		// The stream is closed on both the success and failure paths.
		try (inputStream) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(inputStream));
			// Merges adjacent text nodes.
			doc.getDocumentElement().normalize();
			
			NodeList nodeList = doc.getElementsByTagName("item");
			for (int i = 0; i < nodeList.getLength(); i++) { 
				Node currentItem = nodeList.item(i);
				NodeList childNodes = currentItem.getChildNodes();
				// Only direct children of each item are read; deeper elements are ignored.
				VideoHelper currentVideo = new VideoHelper();
				
				for(int j = 0; j <childNodes.getLength(); j++){
					Node currentChildItem = childNodes.item(j);

					// Names are compared exactly and case-sensitively, and a repeated child
					// overwrites the earlier value.
					if(currentChildItem.getNodeName().equals("title")){
						currentVideo.setTitle(currentChildItem.getTextContent().trim());
					}else if(currentChildItem.getNodeName().equals("link")){
						currentVideo.setLink(currentChildItem.getTextContent().trim());
					}else if(currentChildItem.getNodeName().equals("enclosure")){
						currentVideo.setPreview(currentChildItem.getTextContent().trim());
					}
				}
				mVideoList.add(currentVideo);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Parsing failed: close the loading dialog; the emptied list leads to the error dialog
			if(mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
			mVideoList.clear();
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		// Guarded because the dialog may already be closed.
		if(mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
		mEnterButton.setOnClickListener(this);
		mEnterButton.startAnimation(mEnterAnimation);
		mEnterButton.setVisibility(View.VISIBLE);
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	
	protected void showCustomInterstitial(String interstitialId) {
	    // Unlike setUpInterstitial, this listener opens the list when the ad closes or fails to
	    // load, so the list appears whether or not an ad is shown.
	    this.mInterstitialAd = new InterstitialAd(this);
	    this.mInterstitialAd.setAdUnitId(interstitialId);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    this.mInterstitialAd.loadAd(adRequest);
	    this.mInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	        	mInterstitialAd.show();
	        }

	        @Override
	        public void onAdFailedToLoad(int errorCode) {
				setPostSplashView();
	        }

	        @Override
	        public void onAdOpened() {
	        }

	        @Override
	        public void onAdClosed() {
				setPostSplashView();
	        }

	        @Override
	        public void onAdLeftApplication() {
	        }
	    });
	}
	
	protected void setPostSplashView(){
		// setUpView runs first so the list layout is visible before the banner is added to
		// publish_layout.
		setUpView();
		setUpPublish(VideoLibraryApplication.ADMOB_BANNER_ID);
		setUpOpenedControl();
	}
	
	protected void setUpOpenedControl(){
		PreferencesHelper.getInstance(this).incrementTimesOpened();
		// The count rises each time the list is shown; the first two opens never prompt, and from
		// the third on the prompt appears whenever shouldRateApp allows.
		if(PreferencesHelper.getInstance(this).getTimesOpened() >= 3 && AppiraterHelper.shouldRateApp(this)){
			AppiraterHelper.rateApp(this);
		}
	}
}
