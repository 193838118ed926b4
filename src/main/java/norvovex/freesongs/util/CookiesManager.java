/*
 * Keeps an accepted flag in the cookies preferences file. The grid checks shouldShowDialog and,
 * when it is true, shows the notice; the notice's only button records acceptance and lets the grid
 * show its enter button.
 */
package norvovex.freesongs.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import norvovex.freesongs.R;
import norvovex.freesongs.presentation.list.GridActivity;

/**
 * The cookie notice, shown until the user accepts it once.
 */
public class CookiesManager {

    private static final String ACCEPTED = "cookies_accepted";

    public static boolean shouldShowDialog(Context context) {
        return !preferences(context).getBoolean(ACCEPTED, false);
    }

    public static void showDialog(final GridActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.cookie_notice)
                .setCancelable(false)
                .setPositiveButton(R.string.cookie_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog cannot be cancelled and has no other button, so this is the
                        // only way past it. The flag is set before the enter button appears.
                        preferences(activity).edit().putBoolean(ACCEPTED, true).apply();
                        activity.showEnterButton();
                    }
                })
                .show();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }
}
