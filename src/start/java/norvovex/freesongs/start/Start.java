/*
 * main passes its arguments to the Host test through system properties, runs it with JUnit, and
 * exits with a status that says whether the test passed. Host.show does the launch and the
 * printing. It starts the stub backend only for presentation screens, on the port of backend_url,
 * and stops it at the end. print walks the view tree depth first.
 */
package norvovex.freesongs.start;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import norvovex.freesongs.R;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one launcher screen with Robolectric as the host: Robolectric brings up the manifest's
 * Application; this adds Picasso's provider (and, for the grid, the stub backend), starts the
 * activity, runs the main looper for the given seconds and prints the visible texts, and in
 * brackets the app's ids of visible views without text.
 * Arguments: the activity's class name, the seconds (3 when none is given).
 */
public class Start {

    public static void main(String[] args) {
        // The sandbox loads its own copy of this class, so the arguments go through properties.
        System.setProperty("start.activity", args[0]);
        // args[0] is required; without it the array access throws before anything runs.
        System.setProperty("start.seconds", args.length > 1 ? args[1] : "3");
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 on success and 1 on any failure, whose traces have already gone to
        // standard error.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void show() throws Exception {
            String name = System.getProperty("start.activity");
            int seconds = Integer.parseInt(System.getProperty("start.seconds"));
            StubBackend backend = null;
            // Only class names containing .presentation. get the stub. Its port comes from
            // backend_url, so requests to that address reach it.
            if (name.contains(".presentation.")) {
                Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.backend_url));
                backend = StubBackend.start(url.getPort());
            }
            // The provider is set up before the activity, so Picasso has its context when rows
            // load their images.
            Robolectric.setupContentProvider(PicassoProvider.class);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(Activity.class)).setup().get();
            // Each step moves the looper clock 100 ms and also sleeps 100 ms of real time, so both
            // posted delays and background threads progress. 3 seconds means 30 steps.
            for (int step = 0; step < seconds * 10; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            System.out.println("== " + name + " after " + seconds + " s"
                    + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView());
            // The shown-dialogs list keeps dismissed dialogs too, so only those still showing are
            // printed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("== dialog");
                    print(dialog.getWindow().getDecorView());
                }
            }
            if (backend != null) {
                backend.stop();
            }
        }

        private static void print(View view) {
            // Hidden or gone views are skipped together with all their children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            } else if (view.getId() > 0 && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
                try {
                    // Ids from other packages, such as the framework's, are skipped, leaving only
                    // the app's own.
                    if (view.getResources().getResourcePackageName(view.getId()).equals(view.getContext().getPackageName())) {
                        System.out.println("[" + view.getResources().getResourceEntryName(view.getId()) + "]");
                    }
                } catch (android.content.res.Resources.NotFoundException e) {
                    // a view id made at run time has no name
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
