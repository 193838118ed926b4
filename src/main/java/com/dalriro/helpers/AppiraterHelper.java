/*
 * Keeps one flag in the appirater preferences file. shouldRateApp reads the flag, and rateApp
 * shows a dialog whose rate and decline buttons set it through stopPrompts. The later button has
 * no listener and leaves the flag unset. rateApp itself never reads the flag.
 */
package com.dalriro.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dalriro.R;

/**
 * The rate prompt. Rating opens this app's store page and declining ends the prompts for good;
 * later leaves them on, so the prompt comes again.
 */
public class AppiraterHelper {

	private static final String DONT_SHOW_AGAIN = "dont_show_again";

	/**
	 * The flag defaults to false, so a fresh install answers true until a rate or decline click.
	 */
	public static boolean shouldRateApp(Context context) {
		return !preferences(context).getBoolean(DONT_SHOW_AGAIN, false);
	}

	public static void rateApp(final Activity activity) {
		new AlertDialog.Builder(activity)
		.setTitle(R.string.rate_title)
		.setMessage(R.string.rate_message)
		.setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				stopPrompts(activity);
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
			}
		})
		.setNeutralButton(R.string.rate_later, null)
		.setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				stopPrompts(activity);
			}
		})
		.show();
	}

	private static void stopPrompts(Context context) {
		// apply updates the in-memory value at once and writes to disk in the background, so a
		// shouldRateApp call made right after already sees true.
		preferences(context).edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("appirater", Context.MODE_PRIVATE);
	}
}
