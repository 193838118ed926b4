/*
 * Each getInstance call builds a new wrapper over the application context. All of them read and
 * write the same video_library file, so the count survives across instances.
 */
package com.dalriro.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts, on the device, how many times the video list has been opened.
 */
public class PreferencesHelper {

	private static final String TIMES_OPENED = "times_opened";

	private final SharedPreferences mPreferences;

	private PreferencesHelper(Context context) {
		mPreferences = context.getSharedPreferences("video_library", Context.MODE_PRIVATE);
	}

	public static PreferencesHelper getInstance(Context context) {
		return new PreferencesHelper(context.getApplicationContext());
	}

	public void incrementTimesOpened() {
		mPreferences.edit().putInt(TIMES_OPENED, getTimesOpened() + 1).apply();
	}

	public int getTimesOpened() {
		// Zero before the first increment; each increment reads this value and stores it plus one.
		return mPreferences.getInt(TIMES_OPENED, 0);
	}
}
