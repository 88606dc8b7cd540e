/*
 * Runs MainActivity and the screens it opens under Robolectric, against the catalogue server held
 * in the inherited catalogue field. Each test starts the home screen through startHome or
 * buildActivity and drives it with taps, menu clicks and dialog buttons. It then reads the started
 * intents from the activity's shadow. shouldShowFbInterstitial is a static call whose answers
 * alternate, as the last test checks. Tests that expect an immediate open therefore first bring it
 * to a known phase with nextTapOpensAtOnce. The update and permission tests read their result
 * right after setup, so the stored values and grants are set before building.
 */
package jio.music.freenew.song.download.jiosaavn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;


import com.facebook.ads.AdView;

import java.util.Arrays;
import java.util.Collections;

import catalogue.CatalogueServer;
import jio.music.freenew.song.download.jiosaavn.activity.AlbumActivity;
import jio.music.freenew.song.download.jiosaavn.activity.AppUpdaterActivity;
import jio.music.freenew.song.download.jiosaavn.activity.MainActivity;
import jio.music.freenew.song.download.jiosaavn.activity.PlaylistActivity;
import jio.music.freenew.song.download.jiosaavn.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Screens {

    /** Brings the shared counter to the point where the next tap opens at once and the one after shows the ad. */
    private static void nextTapOpensAtOnce() {
        // The empty body is intended: each loop test advances the counter. Because answers
        // alternate, the loop ends after at most two calls.
        while (!MainActivity.shouldShowFbInterstitial()) {
        }
    }

    @Test
    public void homeShowsTheThreeListsFromTheCatalogue() {
        MainActivity home = startHome();
        RecyclerView newAlbums = home.findViewById(R.id.NewAlbumRecyclerView);
        RecyclerView featured = home.findViewById(R.id.FeaturedPlayListRecyclerView);
        RecyclerView charts = home.findViewById(R.id.TopChartsRecyclerView);
        // All three lists must match the server's names in this order. A change to the server data
        // or to the adapters' bindings breaks these lines.
        assertEquals(Arrays.asList("Harbour Lights", "Copper Fields", "Night Ferry", "Paper Kites"), texts(newAlbums));
        assertEquals(Arrays.asList("Morning Drive", "Quiet Evenings"), texts(featured));
        assertEquals(Arrays.asList("Weekly Top 5", "Fresh Finds"), texts(charts));
        assertEquals(2, newAlbums.getColumnCount());
        assertEquals(2, featured.getColumnCount());
        assertEquals(GridLayout.HORIZONTAL, charts.getOrientation());
        assertEquals(1, charts.getRowCount());
        // Once loading ends, the spinner must be gone.
        assertEquals(View.GONE, home.findViewById(R.id.loading_spinner).getVisibility());
        ViewGroup banner = home.findViewById(R.id.banner_container);
        // The banner container must be visible and must hold an AdView as its first child.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void withoutTheCatalogueTheHomeScreenEndsWithEmptyLists() throws Exception {
        // With the server stopped, the home requests fail. The screen must still hide the spinner
        // and leave the lists empty.
        catalogue.stop();
        MainActivity home = startHome();
        assertEquals(View.GONE, home.findViewById(R.id.loading_spinner).getVisibility());
        assertEquals(Collections.emptyList(), texts(home.findViewById(R.id.NewAlbumRecyclerView)));
        assertEquals(Collections.emptyList(), texts(home.findViewById(R.id.TopChartsRecyclerView)));
        // Puts a running server back into the shared field for the tests that follow.
        catalogue = CatalogueServer.start();
    }

    @Test
    public void tappingANewAlbumOpensItsAlbum() {
        MainActivity home = startHome();
        tap(home.findViewById(R.id.NewAlbumRecyclerView), 1);
        idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping position 1 opens the second album. Its id travels in "albumid", the key
        // AlbumActivity reads.
        assertEquals("5102", opened.getStringExtra("albumid"));
    }

    @Test
    public void tappingAChartOpensItsPlaylist() {
        MainActivity home = startHome();
        tap(home.findViewById(R.id.TopChartsRecyclerView), 1);
        idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        // Charts open PlaylistActivity and carry the chart id in "listid". Position 1 gives 7202.
        assertEquals("7202", opened.getStringExtra("listid"));
    }

    @Test
    public void everySecondTapOnAFeaturedPlaylistOpensItOnlyWhenTheAdCloses() {
        MainActivity home = startHome();
        RecyclerView featured = home.findViewById(R.id.FeaturedPlayListRecyclerView);
        // After this, the tap on position 0 opens at once, and the tap on position 1 meets the ad.
        nextTapOpensAtOnce();
        tap(featured, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7101", opened.getStringExtra("listid"));

        tap(featured, 1);
        // On the ad turn nothing starts yet and isAdLoaded is false. After idle, playlist 7102
        // starts and isAdLoaded reads true again.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(MainActivity.interstitialAd.isAdLoaded());
        idle();
        assertEquals("7102", shadowOf(home).getNextStartedActivity().getStringExtra("listid"));
        assertTrue(MainActivity.interstitialAd.isAdLoaded());
    }

    @Test
    public void theMenuOpensPrivacyShareAndSearchAndReloadsTheLists() {
        MainActivity home = startHome();
        shadowOf(home).clickMenuItem(R.id.action_privacypolicy);
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Privacy opens an ACTION_VIEW intent carrying the policy address as its data.
        assertEquals("https://privacy-policy.example/home", privacy.getDataString());

        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Share wraps an ACTION_SEND intent in a chooser. The inner intent's text is the store
        // address built from the package name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Search and reload are each preceded by nextTapOpensAtOnce, so the click takes effect at
        // once.
        nextTapOpensAtOnce();
        shadowOf(home).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        nextTapOpensAtOnce();
        shadowOf(home).clickMenuItem(R.id.action_reload);
        // Reload shows its toast and the spinner straight away, then refills the same lists from
        // the server.
        assertEquals("Reloading Songs...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loading_spinner).getVisibility());
        waitFor(() -> home.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Harbour Lights", "Copper Fields", "Night Ferry", "Paper Kites"),
                texts(home.findViewById(R.id.NewAlbumRecyclerView)));
    }

    @Test
    public void theUpdateCheckOpensTheUpdaterOnlyForANewerVersion() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only "1.5" may open the updater. The app's version check must count "", "1.0" and "0.9"
        // as not newer, and "1.5" as newer.
        for (String stored : new String[] {"", "1.0", "0.9", "1.5"}) {
            // commit writes synchronously, so the value is stored before the activity reads it
            // during setup.
            context.getSharedPreferences("AppSession", Context.MODE_PRIVATE).edit().putString("newversion", stored).commit();
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent opened = shadowOf(home).getNextStartedActivity();
            if (stored.equals("1.5")) {
                assertEquals(AppUpdaterActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("1.5", opened.getStringExtra("newversion"));
            } else {
                // The stored value is the assertion message, so a failure names its case.
                assertNull(stored, opened);
            }
        }
    }

    @Test
    public void theFirstStartAsksForStorageAndALaterOneExplainsAndOpensSettings() {
        // The first start requests WRITE_EXTERNAL_STORAGE and shows no dialog.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second start makes no request and shows the explanation dialog instead. Its positive
        // button opens this app's details page in system settings.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(later).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Storage Permission", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(later).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + later.getPackageName(), settings.getDataString());
    }

    @Test
    public void theAdCountersAlternateAndKeepTheShareCountInAppSession() {
        // Whatever phase the counter is in, three calls must answer first, not first, first.
        boolean first = MainActivity.shouldShowFbInterstitial();
        assertEquals(!first, MainActivity.shouldShowFbInterstitial());
        assertEquals(first, MainActivity.shouldShowFbInterstitial());

        Robolectric.buildActivity(MainActivity.class).setup();
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        // Worked case: with whatsapp_counter at 1, the next two calls answer false and leave it at
        // 3. The third call answers true and leaves it at 3.
        session.putInt("whatsapp_counter", 1);
        assertFalse(MainActivity.shouldShowWhatsappAd());
        assertFalse(MainActivity.shouldShowWhatsappAd());
        assertEquals(3, session.getInt("whatsapp_counter"));
        assertTrue(MainActivity.shouldShowWhatsappAd());
        assertEquals(3, session.getInt("whatsapp_counter"));
    }
}
