/*
 * Checks the Application's start-up under Robolectric: the OneSignal tags it leaves on the device,
 * and the instance that both application classes hand out.
 */
package norvovex.freesongs;

import android.content.Context;

import com.dalriro.VideoLibraryApplication;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BirdSoundsApplicationTest {

    /**
     * Returns the current tags as text, or the text null if the callback has not run by the time
     * getTags returns.
     */
    private static String keptTags() {
        AtomicReference<JSONObject> tags = new AtomicReference<>();
        OneSignal.getTags(tags::set);
        return String.valueOf(tags.get());
    }

    @Test
    public void startTagsAnUntaggedDeviceAndBothGenerationsFindTheApplication() {
        assertEquals("{\"broadcast\":\"yes\"}", keptTags());
        assertSame(RuntimeEnvironment.getApplication(), BirdSoundsApplication.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), VideoLibraryApplication.getInstance());
    }

    @Test
    public void startKeepsTheTagsOfATaggedDevice() {
        BirdSoundsApplication application = (BirdSoundsApplication) RuntimeEnvironment.getApplication();
        application.getSharedPreferences("OneSignal", Context.MODE_PRIVATE).edit().clear().commit();
        OneSignal.sendTag("language", "es");
        // onCreate runs a second time over a device that already has a language tag, and must
        // leave that tag as the only one.
        application.onCreate();
        assertEquals("{\"language\":\"es\"}", keptTags());
    }
}
