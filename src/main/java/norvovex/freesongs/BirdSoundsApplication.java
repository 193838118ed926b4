/*
 * Application class that stores itself in a static field on construction and, on create, starts
 * OneSignal and tags the device broadcast=yes when it has no tags yet.
 */
package norvovex.freesongs;

import com.onesignal.OneSignal;

import org.json.JSONObject;

public class BirdSoundsApplication extends NorvoVex {

    protected static BirdSoundsApplication instancia;

    public BirdSoundsApplication() {
        super();
        instancia = this;
    }

    public static BirdSoundsApplication getInstance() {
        return instancia;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.startInit(this).init();
        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                // A device that already has any tag keeps its tags; the default tag is added only
                // for an empty or null set.
                if (tags == null || tags.length() == 0) {
                    OneSignal.sendTag("broadcast", "yes");
                }
            }
        });
    }
}
