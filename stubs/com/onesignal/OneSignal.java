// Stand-in for OneSignal's push service, which is not reachable here: the device's tags are kept
// on the device, in shared preferences, instead of on OneSignal's servers (see README).
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {

    private static final String TAGS = "tags";

    private static Context sContext;

    public interface GetTagsHandler {

        void tagsAvailable(JSONObject tags);
    }

    public static class Builder {

        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        sContext = context.getApplicationContext();
        return new Builder();
    }

    /** Answers with the kept tags, or null when the device has none. */
    public static void getTags(GetTagsHandler handler) {
        // The handler runs at once on the calling thread, whereas OneSignal's library calls it
        // later, after its servers answer.
        handler.tagsAvailable(readTags());
    }

    public static void sendTag(String key, String value) {
        JSONObject tags = readTags();
        try {
            if (tags == null) {
                tags = new JSONObject();
            }
            tags.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        preferences().edit().putString(TAGS, tags.toString()).apply();
    }

    private static JSONObject readTags() {
        String kept = preferences().getString(TAGS, null);
        try {
            return kept == null ? null : new JSONObject(kept);
        } catch (JSONException e) {
            return null;
        }
    }

    private static SharedPreferences preferences() {
        return sContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
    }
}
