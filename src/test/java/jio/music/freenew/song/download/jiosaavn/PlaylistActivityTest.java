/*
 * Checks the playlist screen when it is opened from the home screen's first chart and when it is
 * given an id that has no playlist, and what back does around the interstitial ad. A fresh home
 * screen is started before each test. openFirstChart taps that home screen and opens the intent it
 * sends, while open builds the screen from any intent and waits until its spinner hides. The back
 * test depends on MainActivity's static interstitialAd and on shouldShowFbInterstitial, whose
 * result it steps by calling it.
 */
package jio.music.freenew.song.download.jiosaavn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import jio.music.freenew.song.download.jiosaavn.activity.MainActivity;
import jio.music.freenew.song.download.jiosaavn.activity.PlaylistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest extends Screens {

    /**
     * Replaced by openHome before each test, so every tap lands on a home screen whose
     * started-activity list has been cleared.
     */
    private MainActivity home;

    @Before
    public void openHome() {
        home = startHome();
    }

    /** Opens the playlist that a tap on the first chart of the home screen names. */
    private PlaylistActivity openFirstChart() {
        tap(home.findViewById(R.id.TopChartsRecyclerView), 0);
        idle();
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static PlaylistActivity open(Intent intent) {
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        // Waiting until the spinner hides means the list has been filled, or left empty, before a
        // test reads it.
        waitFor(() -> playlist.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        return playlist;
    }

    @Test
    public void aChartShowsItsNameImageAndSongsInOrder() {
        PlaylistActivity playlist = openFirstChart();
        assertEquals("Weekly Top 5", ((TextView) playlist.findViewById(R.id.album_title)).getText().toString());
        assertEquals(Arrays.asList(
                        "'Salt' in the Air / Harbour Lights", "Last Crossing / Night Ferry", "Lantern Row / Harbour Lights",
                        "Kite Season / Paper Kites", "Rust and Rain / Copper Fields"),
                texts(playlist.findViewById(R.id.audioRecyclerView)));
        ImageView image = playlist.findViewById(R.id.img_album);
        // The image arrives after the list, so it needs its own wait; a timeout fails the test
        // through waitFor's assertion.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void anUnknownPlaylistLeavesTheListEmpty() {
        // The server answers an unknown listid with a 404 reply, and the screen is expected to
        // show no rows at all.
        PlaylistActivity playlist = open(new Intent(home, PlaylistActivity.class).putExtra("listid", "9999"));
        assertEquals(Collections.emptyList(), texts(playlist.findViewById(R.id.audioRecyclerView)));
    }

    @Test
    public void backShowsTheLoadedInterstitialOnEverySecondPressAndClosesWhenItIsDismissed() {
        PlaylistActivity playlist = openFirstChart();
        // Spins until shouldShowFbInterstitial returns true; the loop can end only because each
        // call itself moves the state on.
        while (!MainActivity.shouldShowFbInterstitial()) {
        }
        // This is the first call after a true result, so no ad is shown and the screen finishes at
        // once.
        playlist.onBackPressed();
        assertTrue(playlist.isFinishing());

        PlaylistActivity next = openFirstChart();
        while (!MainActivity.shouldShowFbInterstitial()) {
        }
        // This extra call after a true result makes the call inside onBackPressed get the showing
        // turn.
        MainActivity.shouldShowFbInterstitial();
        next.onBackPressed();
        // The ad is shown instead, and the screen finishes only once the dismissal posted to the
        // main looper has run.
        assertFalse(next.isFinishing());
        idle();
        assertTrue(next.isFinishing());
        // show cleared the loaded flag, so a loaded ad here means another load was requested and
        // its callback ran during idle.
        assertTrue(MainActivity.interstitialAd.isAdLoaded());

        PlaylistActivity withoutAd = openFirstChart();
        // destroy clears the loaded flag, so back finds no ad to show and finishes the screen
        // directly.
        MainActivity.interstitialAd.destroy();
        withoutAd.onBackPressed();
        assertTrue(withoutAd.isFinishing());
    }
}
