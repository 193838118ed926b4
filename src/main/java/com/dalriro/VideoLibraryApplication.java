package com.dalriro;

import android.app.Application;

import com.dalriro.helpers.VideoHelper;

import java.util.List;

public class VideoLibraryApplication extends Application {

	protected static VideoLibraryApplication instancia;

	public static VideoLibraryApplication getInstance() {
		return instancia;
	}
	
	/**
	 * getInstance() returns null until the platform has run this constructor.
	 */
	public VideoLibraryApplication(){
		instancia = this;
	}
	
	public static final String YOUTUBE_ID="YOUR_YOUTUBE_API_KEY";
	
	/**
	 * Null until ListActivity stores the parsed list after a non-empty parse.
	 */
	private List<VideoHelper> videoList;
	
	public List<VideoHelper> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<VideoHelper> videoList) {
		this.videoList = videoList;
	}

	public static final String ADMOB_BANNER_ID="YOUR_ADMOB_BANNER_ID";
	public static final String ADMOB_INTERSTITIAL_ID="YOUR_ADMOB_INTERSTITIAL_ID";
	
	public static final int RATE_LIMIT = 3;				/** Views count to show the rate dialog */
	public static final int CLOSE_DIALOG_LIMIT = 2; 	/** Views count to show the share dialog when back is pressed */
	public static final int ADMOB_LIMIT = 2;			/** Views interval for showing the admob interstitial */
}
