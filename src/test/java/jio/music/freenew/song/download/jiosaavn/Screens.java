package jio.music.freenew.song.download.jiosaavn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import catalogue.CatalogueServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import jio.music.freenew.song.download.jiosaavn.activity.MainActivity;

/**
 * The base of the tests and the start: runs the catalogue stand-in around each of them, and does on
 * a screen what a user would: waits for it, taps it and reads it.
 */
public abstract class Screens {

    protected CatalogueServer catalogue;

    @Before
    public void startCatalogue() throws Exception {
        // Each test gets a fresh server; stopCatalogue frees its address so the next test can bind
        // it again.
        catalogue = CatalogueServer.start();
    }

    @After
    public void stopCatalogue() {
        catalogue.stop();
    }

    /** Starts the home screen and waits until its data is shown. */
    public static MainActivity startHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.songsLayout).getVisibility() == View.VISIBLE);
        // These are dropped so that getNextStartedActivity sees only what the test itself
        // triggers.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** Runs the main thread until done holds: the app's requests run on background threads. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is measured in wall-clock time, ten seconds in all.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // This delivers what background requests posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        // This also runs what showing the result queued after done turned true.
        idle();
    }

    /** Runs what the main thread has queued, the next frame included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Touches down and up on the middle of an item of a list; what the tap posts is not run yet. */
    public static void tap(ViewGroup list, int position) {
        // The list is laid out first, because before that its children have no bounds.
        idle();
        View item = list.getChildAt(position);
        // An item spanning 0 to 200 gives x = 100.
        float x = (item.getLeft() + item.getRight()) / 2f;
        float y = (item.getTop() + item.getBottom()) / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after the down, at the same point, reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The texts of each item of a list, an item's texts joined by " / ". */
    public static List<String> texts(ViewGroup list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> parts = new ArrayList<>();
            collectTexts(list.getChildAt(i), parts);
            items.add(String.join(" / ", parts));
        }
        return items;
    }

    /**
     * Views are visited depth first in child order; a view that is neither a TextView nor a
     * ViewGroup adds nothing.
     */
    private static void collectTexts(View view, List<String> parts) {
        if (view instanceof TextView) {
            parts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), parts);
            }
        }
    }
}
