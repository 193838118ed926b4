/*
 * Wraps one boolean in the bird_sounds preferences file. getInstance builds a new wrapper each
 * time over the application context, so every instance sees the same stored value.
 */
package norvovex.freesongs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the grid was opened from the rate flow, kept on the device.
 */
public class PreferencesManager {

    private static final String OPEN_FROM_RATE = "open_from_rate";

    private final SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences("bird_sounds", Context.MODE_PRIVATE);
    }

    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context.getApplicationContext());
    }

    public boolean isOpenFromRate() {
        return mPreferences.getBoolean(OPEN_FROM_RATE, false);
    }

    public void setOpenFromRate(boolean openFromRate) {
        // The value is false until this stores one; apply makes the new value visible to reads at
        // once.
        mPreferences.edit().putBoolean(OPEN_FROM_RATE, openFromRate).apply();
    }
}
