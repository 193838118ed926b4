/*
 * Static helpers for Robolectric tests. They drive the main looper by condition or by time, cut
 * the network, and read private fields.
 */
package norvovex.freesongs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests need of the host beside Robolectric itself. */
public final class Host {

    private Host() {
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most ten seconds of wall-clock time, after which the test fails.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The short sleep lets background threads move on before the due main-looper tasks
            // run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void idleFor(long millis) {
        // Moves the looper clock forward and runs the tasks posted with delays up to that point; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionHelper.isInternetOnline report offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Reads a field that the code under test keeps to itself. */
    public static Object field(Object owner, Class<?> declaring, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only in the given class, so the class that declares the field
        // must be passed, not a subclass.
        Field field = declaring.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
