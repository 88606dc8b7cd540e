/*
 * Checks the album, search and updater screens that the home screen starts. Each test acts on
 * home, then builds the target activity from the intent that home recorded as its next started
 * activity, so the target gets exactly the extras home put on it. Screens that load data are read
 * only after their spinner is gone, because the replies arrive on background threads. The updater
 * test instead stores a newer version before home is built and expects home's first started
 * activity to be the updater.
 */
package jio.music.freenew.song.download.jiosaavn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import jio.music.freenew.song.download.jiosaavn.activity.AlbumActivity;
import jio.music.freenew.song.download.jiosaavn.activity.AppUpdaterActivity;
import jio.music.freenew.song.download.jiosaavn.activity.MainActivity;
import jio.music.freenew.song.download.jiosaavn.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that the home screen opens, each started with the intent that it sends. */
@RunWith(RobolectricTestRunner.class)
public class OpenedScreensTest extends Screens {

    @Test
    public void anAlbumShowsItsTitleArtistsAndSongs() {
        MainActivity home = startHome();
        // tap only dispatches the touch events, and idle then runs what they posted, so home has
        // sent its intent before it is read.
        tap(home.findViewById(R.id.NewAlbumRecyclerView), 0);
        idle();
        // setup drives the album screen through create, start and resume, as a real launch would.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> album.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        assertEquals("Harbour Lights", ((TextView) album.findViewById(R.id.album_title)).getText().toString());
        assertEquals("The Tidewaters", ((TextView) album.findViewById(R.id.album_singer)).getText().toString());
        // Each entry is one row's TextViews joined by " / " in view order, so the rows must also
        // come in this order.
        assertEquals(Arrays.asList("Lantern Row / Harbour Lights", "'Salt' in the Air / Harbour Lights"),
                texts(album.findViewById(R.id.audioRecyclerView)));
    }

    @Test
    public void searchListsTheSongsThatMatchTheQuery() {
        MainActivity home = startHome();
        // clickMenuItem calls the options item handler directly, so no toolbar view has to be
        // tapped.
        shadowOf(home).clickMenuItem(R.id.action_search);
        idle();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        ((EditText) search.findViewById(R.id.search_query)).setText("VARGA");
        search.findViewById(R.id.search_button).performClick();
        waitFor(() -> search.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Rust and Rain / Copper Fields", "Harvest Moon Road / Copper Fields"),
                texts(search.findViewById(R.id.searchRecyclerView)));

        ((EditText) search.findViewById(R.id.search_query)).setText("no such song");
        search.findViewById(R.id.search_button).performClick();
        waitFor(() -> search.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        // The list held two rows before this query, so an empty result shows that the earlier rows
        // are removed rather than kept.
        assertEquals(Collections.emptyList(), texts(search.findViewById(R.id.searchRecyclerView)));
    }

    @Test
    public void theUpdaterNamesTheVersionAndOpensTheStorePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit, unlike apply, writes synchronously, so the stored version is in place before the
        // next line builds home.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppSession", Context.MODE_PRIVATE).edit()
                .putString("newversion", "2.0").commit();
        // Built directly rather than through startHome, which clears the started activities and
        // would drop the updater's intent.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppUpdaterActivity updater = Robolectric.buildActivity(AppUpdaterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Version 2.0 is out.", ((TextView) updater.findViewById(R.id.update_message)).getText().toString());

        updater.findViewById(R.id.update_button).performClick();
        // The store intent is read from the updater, not from home, because the updater's button
        // sends it.
        Intent store = shadowOf(updater).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected link is built from the package name, so it matches whatever id the app runs
        // under.
        assertEquals("https://play.google.com/store/apps/details?id=" + updater.getPackageName(), store.getDataString());
    }
}
