/*
 * Builds the home screen of a music app. It fetches new albums, featured playlists and top charts
 * from a service address read from a native library, and shows them in three RecyclerViews whose
 * taps open album, playlist or search screens. FetchHomeDataTask parses the response into
 * string-map rows on a background thread, then onPostExecute rebuilds the model lists that the
 * adapters hold by reference. Every navigation first passes through one static interstitial: when
 * it is loaded and shouldShowFbInterstitial agrees, the ad is shown and the next screen starts
 * only after it is dismissed. onCreate also asks for storage permission, compares installed and
 * stored version names to open an updater, and creates the banner and interstitial ads that
 * onDestroy releases.
 */
package jio.music.freenew.song.download.jiosaavn.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jio.music.freenew.song.download.jiosaavn.ApiClient;
import jio.music.freenew.song.download.jiosaavn.AppSession;
import jio.music.freenew.song.download.jiosaavn.R;
import jio.music.freenew.song.download.jiosaavn.RecyclerItemClickListener;
import jio.music.freenew.song.download.jiosaavn.adapter.FeaturedPlaylistAdapter;
import jio.music.freenew.song.download.jiosaavn.adapter.NewAlbumsAdapter;
import jio.music.freenew.song.download.jiosaavn.adapter.TopChartsAdapter;
import jio.music.freenew.song.download.jiosaavn.model.FeaturesPlaylistModel;
import jio.music.freenew.song.download.jiosaavn.model.NewAlbumsModel;
import jio.music.freenew.song.download.jiosaavn.model.TopChartsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//have a single Interstial object through out the app
public class MainActivity extends AppCompatActivity
{
    private static final String TAG_SUCCESS = "success";
    /**
     * Request code passed with every storage permission request. onRequestPermissionsResult below
     * has an empty body, so the result of the request is not acted on in this class.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * Request code used when the permission dialog sends the user to this app's page in the system
     * settings.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    //for ads alternate
    public static final int ADMOB_INTERSTITIAL_FREQUENCY = 2;
    /**
     * AppSession key holding the share counter that shouldShowWhatsappAd reads and advances.
     */
    private static final String TAG_WHATSAPP_COUNTER = "whatsapp_counter";
    /**
     * Divisor for that share counter. The gate returns true when the stored count is a multiple of
     * 3.
     */
    public static final int WHATSAPP_SHARE_FREQUENCY = 3;
    /**
     * One interstitial shared by every click handler and menu item. onCreate replaces it with a
     * fresh instance, and onDestroy destroys it and sets it to null.
     */
    public static InterstitialAd
            interstitialAd;
    /**
     * Decoded service address, written in onCreate and read by FetchHomeDataTask as the request
     * URL.
     */
    public static String baseUrl;
    /**
     * Starts at 1. With frequency 2, the first call to shouldShowFbInterstitial returns false, the
     * second true, the third false, and so on.
     */
    private static int fbAdCounter = 1;
    public static int interstitialCounter = 1;
    static {
        // Loads the native library "keys" when the class is initialised, before getNativeKey2 can
        // be called. Without it, the native call would throw UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }

    /**
     * Set to true when the user accepts being sent to the settings page to grant storage access.
     */
    private boolean permissionRequested = false;
    /**
     * Preferences file "permissionStatus". It stores one boolean under the permission name, which
     * is set after each request flow. This lets a later launch tell a first request apart from a
     * repeat one.
     */
    private SharedPreferences permissionPrefs;
    /**
     * JSON keys for the new_albums array and for each item in it. The same strings are reused as
     * keys in the parsed row maps, so the writer and the reader of a row must use the same
     * constants.
     */
    private static final String TAG_NEW_ALBUMS = "new_albums";
    private static final String TAG_NEW_ALBUMS_QUERY = "query";
    private static final String TAG_NEW_ALBUMS_TEXT = "text";
    private static final String TAG_NEW_ALBUMS_YEAR = "year";
    private static final String TAG_NEW_ALBUMS_IMAGE = "image";
    /**
     * Besides being a JSON field, this is the extra name under which a tapped album's permaUrl is
     * sent to AlbumActivity. permaUrl itself was filled from this same field.
     */
    private static final String TAG_NEW_ALBUMS_ALBUMID = "albumid";
    private static final String TAG_NEW_ALBUMS_TITLE = "title";
    private static final String TAG_NEW_ALBUMS_ARTIST = "Artist";
    private static final String TAG_NEW_ALBUMS_WEIGHT = "weight";
    /**
     * JSON keys for the charts array and its items. listid also names the extra that the chart
     * click handler passes to PlaylistActivity.
     */
    private static final String TAG_TOP_CHARTS = "charts";
    private static final String TAG_TOP_CHARTS_LISTID = "listid";
    private static final String TAG_TOP_CHARTS_LISTNAME = "listname";
    private static final String TAG_TOP_CHARTS_IMAGE = "image";
    private static final String TAG_TOP_CHARTS_SONGS = "songs";
    private static final String TAG_TOP_CHARTS_WEIGHT = "weight";
    private static final String TAG_TOP_CHARTS_PERMA_URL = "perma_url";
    /**
     * JSON keys for featured_playlists. The listid constant has the same value as the charts one,
     * so both lists hand PlaylistActivity their id under the extra "listid".
     */
    private static final String TAG_FEATURED_PLAYLISTS = "featured_playlists";
    private static final String TAG_FEATURED_PLAYLISTS_LISTID = "listid";
    private static final String TAG_FEATURED_PLAYLISTS_FIRSTNAME = "firstname";
    private static final String TAG_FEATURED_PLAYLISTS_LISTNAME = "listname";
    private static final String TAG_FEATURED_PLAYLISTS_DATA_TYPE = "data_type";
    private static final String TAG_FEATURED_PLAYLISTS_COUNT = "count";
    private static final String TAG_FEATURED_PLAYLISTS_IMAGE = "image";
    private static final String TAG_FEATURED_PLAYLISTS_SPONSORED = "sponsored";
    private static final String TAG_FEATURED_PLAYLISTS_PERMA_URL = "perma_url";
    /**
     * Application context, set in onCreate and used for intents and toasts so that they do not
     * hold this activity.
     */
    Context appContext;
    /**
     * Static session helper created in onCreate. The static shouldShowWhatsappAd reads it, so that
     * method depends on onCreate having run at least once.
     */
    private static AppSession prefsHelper;
    private Toolbar toolbar;
    /**
     * Client that performs the POST in FetchHomeDataTask and returns the parsed JSON object.
     */
    private final ApiClient jsonParser = new ApiClient();
    private SpinKitView loadingSpinner;
    private LinearLayout songsLayout;
    private RecyclerView newAlbumsRecycler;
    /**
     * Raw arrays from the last response. They are overwritten on each fetch and are only used
     * while parsing.
     */
    private JSONArray newAlbumsJson = null;
    /**
     * Parsed album rows. They are written on the background thread in doInBackground and read on
     * the main thread in onPostExecute.
     */
    ArrayList<HashMap<String, String>> newAlbumsData;
    NewAlbumsAdapter newAlbumsAdapter;
    /**
     * Model list handed to NewAlbumsAdapter by reference. onPostExecute clears and refills this
     * same list object, so the adapter sees the new items without being rebuilt.
     */
    List<NewAlbumsModel> newAlbums = new ArrayList<>();
    private RecyclerView topChartsRecycler;
    TopChartsAdapter topChartsAdapter;
    List<TopChartsModel> topCharts = new ArrayList<>();
    private RecyclerView featuredPlaylistRecycler;
    FeaturedPlaylistAdapter featuredPlaylistAdapter;
    List<FeaturesPlaylistModel> featuredPlaylists = new ArrayList<>();
    private JSONArray topChartsJson = null;
    private JSONArray featuredPlaylistJson = null;
    ArrayList<HashMap<String, String>> featuredPlaylistData;
    ArrayList<HashMap<String, String>> topChartsData;
    /**
     * 1 after a complete parse, 0 after any exception. doInBackground sets it and onPostExecute
     * reads it to choose between rebuilding the lists and showing an error toast.
     */
    int dataLoaded;
    /**
     * Banner container and AdView. onCreate creates the view, and onDestroy destroys it.
     */
    LinearLayout bannerContainer;
    AdView bannerAdView;

    //fb ad calculator
    public static boolean shouldShowFbInterstitial() {
        // Prints the counter before it changes.
        System.out.println("Alder_fb_counter" + fbAdCounter);
        // Both branches increment, so the answer alternates. For example, with the counter at 1, 1
        // % 2 = 1 gives false and the counter becomes 2. On the next call, 2 % 2 = 0 gives true
        // and the counter becomes 3.
        if (fbAdCounter % ADMOB_INTERSTITIAL_FREQUENCY == 0) {
            fbAdCounter++;
            return true;
        } else {
            fbAdCounter++;
            return false;
        }
    }

    //whatsapp ad counter calculator
    public static boolean shouldShowWhatsappAd() {
        // Unlike the interstitial counter, the stored value only grows on a false result. Starting
        // at 1: the first call gives false and stores 2, the second gives false and stores 3, and
        // the third gives true and leaves 3 in place. Further calls then keep returning true while
        // the stored value stays at 3.
        System.out.println("Alder_whatsapp_counter" + prefsHelper.getInt(TAG_WHATSAPP_COUNTER));
        if (prefsHelper.getInt(TAG_WHATSAPP_COUNTER) % WHATSAPP_SHARE_FREQUENCY == 0) {
            return true;
        } else {
            prefsHelper.putInt(TAG_WHATSAPP_COUNTER, prefsHelper.getInt(TAG_WHATSAPP_COUNTER) + 1);
            System.out.println("Alder_whatsapp_counter" + prefsHelper.getInt(TAG_WHATSAPP_COUNTER));
            return false;
        }
    }

    /**
     * onCreate works in a fixed order: layout, service address, ads SDK, toolbar, session helper,
     * permission check, data fetch, the three lists, version check, and finally the ads. Starting
     * the fetch before the adapters exist is fine. onPostExecute is posted to the main thread, so
     * it cannot run until onCreate has returned and the adapters are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call below, because those look views up in this
        // layout.
        setContentView(R.layout.activity_mainhome);


        // the service url is kept base64 encoded in the native library
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            // The native method returns Base64 text. It is decoded here into bytes and then into a
            // String with the platform's default charset.
            byte[] data = Base64.decode(getNativeKey2(), Base64.DEFAULT);
            baseUrl = new String(data);
        }

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);

        // setSupportActionBar is called before getSupportActionBar, so the two calls after it get
        // the toolbar-backed action bar rather than null.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept as a field so the click handlers and the background task can build intents and
        // toasts from it.
        appContext = getApplicationContext();

        //initialize shared prefs
        prefsHelper = new AppSession(appContext);

        //permission
        this.permissionPrefs = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        // Check if we have storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Runtime permission flow. If the system asks for a rationale, the user is shown a
            // dialog and the request is made again. If it does not, but the stored flag shows an
            // earlier request, the user is sent to the settings page. Otherwise this is a first
            // request and it is made directly.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Rationale dialog. The permission is only requested again if the user taps
                    // Grant, and Cancel simply closes the dialog.
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // The result returns through onRequestPermissionsResult with code 100.
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();

                } else if (permissionPrefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                    //Previously Permission Request was cancelled with 'Dont Ask Again',
                    // Redirect to Settings after showing Information about why you need the permission
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Reached when no rationale is offered even though a request was made before.
                    // The system gives that answer after a permanent denial, so only the settings
                    // page can grant the permission now.
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Records that the user was sent to settings.
                            permissionRequested = true;
                            // Opens this package's details page in the system settings, where the
                            // user can switch the permission on.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();

                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            EXTERNAL_STORAGE_PERMISSION_CONSTANT);


                }
                // Runs after whichever branch was taken, even if the user cancels. This makes the
                // flag true from the first request onward, which is what lets a later launch reach
                // the settings branch.
                SharedPreferences.Editor editor = permissionPrefs.edit();
                editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                editor.commit();

            }
        }


        // The spinner must be found before execute() below, because onPreExecute runs at once on
        // this thread and shows it.
        loadingSpinner = findViewById(R.id.loading_spinner);
        songsLayout = findViewById(R.id.songsLayout);

        //initialize the array list
        newAlbumsData = new ArrayList<HashMap<String, String>>();
        // The row lists must exist before the task starts, because doInBackground begins by
        // clearing them.
        featuredPlaylistData = new ArrayList<HashMap<String, String>>();
        topChartsData = new ArrayList<HashMap<String, String>>();

        //fetch the home data
        new FetchHomeDataTask().execute();

        //NEW ALBUMS
        newAlbumsRecycler = findViewById(R.id.NewAlbumRecyclerView);
        // The adapter keeps a reference to newAlbums, which onPostExecute fills later.
        newAlbumsAdapter = new NewAlbumsAdapter(getApplicationContext(), newAlbums);
        newAlbumsRecycler.setHasFixedSize(true);
        // Two-column grid for album cards.
        RecyclerView.LayoutManager newAlbumsLayoutManager = new GridLayoutManager(this, 2);
        newAlbumsRecycler.setLayoutManager(newAlbumsLayoutManager);
        newAlbumsRecycler.setItemAnimator(new DefaultItemAnimator());
        newAlbumsRecycler.setAdapter(newAlbumsAdapter);
        // The tapped position indexes newAlbums, the same list the adapter draws, so the model
        // always matches the card that was tapped.
        newAlbumsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), newAlbumsRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NewAlbumsModel clickedObject = newAlbums.get(position);
                Intent intent = new Intent(appContext, AlbumActivity.class);
                intent.putExtra(TAG_NEW_ALBUMS_ALBUMID, clickedObject.permaUrl);
                // The counter is consulted only when an ad is loaded and still valid, so taps made
                // without a ready ad do not move fbAdCounter.
                if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()){
                    if (shouldShowFbInterstitial()) {
                        // The ad is shown, and the album screen then waits for its dismissal.
                        interstitialAd.show();
                        // This listener replaces the one set in onCreate, so its
                        // onInterstitialDismissed has to do two jobs: reload the ad, and start the
                        // screen captured in intent.
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Loads the next ad, so that a later gated navigation can find one
                                // ready.
                                interstitialAd.loadAd();
                                // The album screen opens only after the user closes the ad.
                                startActivity(intent);

                            }

                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                if (ad == interstitialAd) {
                                    System.out.println("Alder_interstrialAd loaded. Click show to present!");
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });

                    }else{

                        // The counter said no this time, so the screen opens at once.
                        startActivity(intent);
                    }


                }else {
                    // No usable ad is ready, so the screen opens immediately and the counter is
                    // left unchanged.
                    startActivity(intent);
                }
            }
        }));


        //FEATURED PLAYLIST
        featuredPlaylistRecycler = findViewById(R.id.FeaturedPlayListRecyclerView);
        // Featured playlists use the same pattern: an adapter over a shared list, a two-column
        // grid, and a tap routed through the interstitial gate.
        featuredPlaylistAdapter = new FeaturedPlaylistAdapter(getApplicationContext(), featuredPlaylists);
        featuredPlaylistRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager featuredPlaylistLayoutManager = new GridLayoutManager(this, 2);
        featuredPlaylistRecycler.setLayoutManager(featuredPlaylistLayoutManager);
        featuredPlaylistRecycler.setItemAnimator(new DefaultItemAnimator());
        featuredPlaylistRecycler.setAdapter(featuredPlaylistAdapter);
        featuredPlaylistRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), featuredPlaylistRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes featuredPlaylists, and only listId is passed on.
                FeaturesPlaylistModel clickedObject = featuredPlaylists.get(position);
                Intent intent = new Intent(appContext, PlaylistActivity.class);
                intent.putExtra(TAG_FEATURED_PLAYLISTS_LISTID, clickedObject.listId);
                // Same gate as for albums: the counter moves only when an ad is ready.
                if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()){

                    if (shouldShowFbInterstitial()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Reloads the ad and then opens the playlist.
                                interstitialAd.loadAd();
                                startActivity(intent);

                            }

                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                if (ad == interstitialAd) {
                                    System.out.println("Alder_interstrialAd loaded. Click show to present!");
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });

                    }else{

                        // Counter said no, so the playlist opens directly.
                        startActivity(intent);
                    }
                }else {
                    // No ad is ready, so the playlist opens directly.
                    startActivity(intent);
                }
            }
        }));

        //TOP CHARTS
        topChartsRecycler = findViewById(R.id.TopChartsRecyclerView);
        // Top charts adapter over the shared topCharts list.
        topChartsAdapter = new TopChartsAdapter(getApplicationContext(), topCharts);
        topChartsRecycler.setHasFixedSize(true);
        // A single horizontal row, unlike the two grids above.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        topChartsRecycler.setLayoutManager(layoutManager);
        topChartsRecycler.setItemAnimator(new DefaultItemAnimator());
        topChartsRecycler.setAdapter(topChartsAdapter);
        topChartsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), topChartsRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Charts open the same PlaylistActivity as featured playlists, and pass their
                // listId under the same "listid" extra.
                TopChartsModel clickedObject = topCharts.get(position);
                Intent intent = new Intent(appContext, PlaylistActivity.class);
                intent.putExtra(TAG_TOP_CHARTS_LISTID, clickedObject.listId);
                // Same ad gate before navigation.
                if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()){

                    if (shouldShowFbInterstitial()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Reloads the ad, then opens the chart's playlist.
                                interstitialAd.loadAd();
                                startActivity(intent);

                            }

                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                if (ad == interstitialAd) {
                                    System.out.println("Alder_interstrialAd loaded. Click show to present!");
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });

                    }else{

                        // Counter said no, so the chart opens directly.
                        startActivity(intent);
                    }
                }else {
                    // No ad is ready, so the chart opens directly.
                    startActivity(intent);
                }
            }
        }));

        //appupdate
        String versionold = "";
        // Update check. The installed versionName is compared with the version string stored in
        // the session under "newversion".
        PackageInfo pInfo = null;
        String versionnew = "";
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionold = pInfo.versionName;
            // Whatever AppSession returns here is split and parsed like the installed name, so it
            // must be dot-separated integers for the check to run.
            versionnew = prefsHelper.getString("newversion");
            System.out.println("Alder_versionold:" + versionold + " new:" + versionnew);
            // Versions are compared number by number between the dots, so "1.5" < "1.6" and
            // "1.9" < "1.10" open the updater. A non-numeric versionName or stored value throws
            // NumberFormatException, which the second catch swallows, so no update screen is shown.
            String[] oldParts = versionold.split("\\."), newParts = versionnew.split("\\.");
            // Negative when the installed version is older. For example, "2.1" against "2.1.3":
            // the parts 2 and 2, then 1 and 1, compare equal, then the missing third part counts
            // as 0 against 3, so order becomes -1.
            int order = 0;
            // The loop stops at the first part that differs, so later parts never override an
            // earlier difference.
            for (int i = 0; order == 0 && i < Math.max(oldParts.length, newParts.length); i++) {
                order = Integer.compare(i < oldParts.length ? Integer.parseInt(oldParts[i]) : 0, i < newParts.length ? Integer.parseInt(newParts[i]) : 0);
            }
            if (order < 0) {
                Intent intent = new Intent(this, AppUpdaterActivity.class);
                intent.putExtra("newversion", versionnew);
                // NEW_TASK together with CLEAR_TASK clears the current task, so this activity is
                // removed from the back stack while the updater starts. onCreate still runs to its
                // end, including the ad setup below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Cannot normally happen for the app's own package name. It is logged and the check is
            // skipped.
            e.printStackTrace();
        }catch (Exception e){
            // Catches the NumberFormatException from a non-numeric part, so the screen continues
            // without an update prompt.
            e.printStackTrace();
        }

        //banner and interstitial ads

        try {
            // Destroys any banner this instance already holds before a new one is made.
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
            // The banner view is added into this container from the layout.
            bannerContainer = findViewById(R.id.banner_container);
            String bannerAdUnitId = getResources().getString(R.string.fb_ad_unit_id_bannermain);
            // Banner 50 dp high, using the unit id from the string resources.
            bannerAdView = new AdView(this, bannerAdUnitId, AdSize.BANNER_HEIGHT_50);
            // The view is attached before loading, so the ad has a place to appear when it
            // arrives.
            bannerContainer.addView(bannerAdView);
            // Set an AdListener for the AdView
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    // Ad error callback
                    if (ad == bannerAdView) {
                        // Logs a load failure for this banner only.
                        System.out.println("Alder_bannermain_Ad failed to load: " + adError.getErrorMessage());
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            // Request an ad
            bannerAdView.loadAd();

            // Initialize ads and pre cache it

            if (interstitialAd != null) {
                // The field is static, so it may still hold an ad from another instance of this
                // activity. That ad is destroyed before it is replaced.
                interstitialAd.destroy();
                interstitialAd = null;
            }
            String interstitialAdUnitId = getResources().getString(R.string.fb_ad_unit_id_interstitialmain);
            // Fresh interstitial bound to this activity and to the unit id in the string
            // resources.
            interstitialAd = new InterstitialAd(this, interstitialAdUnitId);


            // Default listener. Its only job beyond logging is to reload after a dismissal. Each
            // gated navigation replaces it with a listener that also starts the next screen.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    if (ad == interstitialAd) {
                        // Logs readiness. isAdLoaded is what the click handlers actually check.
                        System.out.println("Alder_interstrialAd loaded. Click show to present!");
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Interstitial ad clicked callback

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Interstitial ad impression logged callback
                    System.out.println("Alder_interstrial_onLoggingImpression");
                }


                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    // Interstitial ad failed to load
                    if (ad == interstitialAd) {
                        // Logs a failed load. isAdLoaded then stays false, so every navigation
                        // takes the direct path.
                        System.out.println("Alder_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
                    }
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    interstitialAd.loadAd();
                }
            });

            // Preloads the ad so that the first gated tap can already find one ready.
            interstitialAd.loadAd();

        } catch (Exception e) {
            // Any failure while setting up ads is logged, and the screen stays usable without
            // them.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the banner. The view is owned by this instance.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        // Destroys the shared interstitial and clears the static field.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }


        super.onDestroy();
    }

    /**
     * Implemented in the "keys" library loaded in the static block. It returns the Base64 text
     * that onCreate decodes into baseUrl.
     */
    public native String getNativeKey2();

    /**
     * Handles the toolbar menu. Reload and search go through the same interstitial gate as the
     * list taps, while privacy policy and share open their targets at once.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_privacypolicy: {
                // Opens a fixed web page in whichever app handles ACTION_VIEW for that URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/home"));
                startActivity(browserIntent);
                return true;
            }
            case R.id.action_share: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is a store listing link built from this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                // Wrapped in a chooser so that the user picks the target app every time.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                startActivity(shareIntent);
                return true;
            }
            case R.id.action_reload: {
                // Reloading runs FetchHomeDataTask again. That task replaces the data lists and
                // models of the last fetch.
                if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {

                    // The counter advances only when an ad is ready, just as in the list taps.
                    if (shouldShowFbInterstitial()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Reloads the ad first, then tells the user and starts a new fetch
                                // once the ad is gone.
                                interstitialAd.loadAd();
                                Toast.makeText(appContext, "Reloading Songs...", Toast.LENGTH_SHORT).show();

                                // A new task is created each time, because an AsyncTask instance
                                // can be executed only once.
                                new FetchHomeDataTask().execute();
                            }

                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                if (ad == interstitialAd) {
                                    System.out.println("Alder_interstrialAd loaded. Click show to present!");
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });

                    } else {
                        // Counter said no, so the reload starts at once.
                        Toast.makeText(appContext, "Reloading Songs...", Toast.LENGTH_SHORT).show();

                        new FetchHomeDataTask().execute();
                    }


                } else {
                    // No ad is ready, so the reload starts at once.
                    Toast.makeText(appContext, "Reloading Songs...", Toast.LENGTH_SHORT).show();

                    new FetchHomeDataTask().execute();
                }


                return true;
            }

            case R.id.action_search: {
                // The search screen takes no extras.
                Intent intent = new Intent(appContext, SearchActivity.class);


                // Same gate: a ready ad plus the counter decide whether the search screen waits
                // for a dismissal.
                if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {

                    if (shouldShowFbInterstitial()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                interstitialAd.loadAd();
                                // The search screen opens after the ad is closed.
                                startActivity(intent);

                            }

                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                if (ad == interstitialAd) {
                                    System.out.println("Alder_interstrialAd loaded. Click show to present!");
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });


                    } else {

                        // Counter said no, so search opens directly.
                        startActivity(intent);
                    }

                } else {
                    // No ad is ready, so search opens directly.
                    startActivity(intent);

                }
                return true;
            }
            default:
                // Any other item is passed to the superclass, which handles the home/up button
                // among others.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Empty body, so nothing runs when the permission is granted or denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
    }

    /**
     * One full home-screen fetch. The spinner is shown on the main thread, the request and parsing
     * run on a worker thread, and the result is applied back on the main thread. Each run replaces
     * the rows of the previous one.
     */
    private class FetchHomeDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work begins, because onPreExecute runs on the main
            // thread.
            loadingSpinner.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Making a request to url and getting response
            HashMap<String, String> params = new HashMap<>();
            // Clears the rows from the previous run, so that a reload does not append duplicates.
            newAlbumsData.clear();
            featuredPlaylistData.clear();
            topChartsData.clear();

            // POSTs an empty parameter map to baseUrl. If makeHttpRequest returns null, the first
            // getJSONArray throws NullPointerException, which the generic catch below handles.
            JSONObject jsonObject = jsonParser.makeHttpRequest(baseUrl, "POST", params);
            // Parsing follows a fixed order: albums, then featured playlists, then charts. The
            // first missing array or field stops all later parsing.
            try {
                // success is fixed at 1; a failed fetch or parse sets dataLoaded to 0 in the catch
                // blocks below, so onPostExecute shows the error toast.
                int success = 1;
                // Set before any parsing, so only the catch blocks can turn it into 0.
                dataLoaded = success;

                if (success == 1) {
                    // Getting Array of new albums
                    newAlbumsJson = jsonObject.getJSONArray(TAG_NEW_ALBUMS);


                    // looping through all new albums
                    for (int i = 0; i < newAlbumsJson.length(); i++) {
                        // getJSONObject and getString throw JSONException if an item is not an
                        // object or lacks a field. Rows added before that point stay in
                        // newAlbumsData, but dataLoaded becomes 0, so onPostExecute ignores them.
                        JSONObject c = newAlbumsJson.getJSONObject(i);

                        // Storing each json item values in variable

                        String query = c.getString(TAG_NEW_ALBUMS_QUERY);
                        // Each field is required. One missing key in any album fails the whole
                        // fetch.
                        String text = c.getString(TAG_NEW_ALBUMS_TEXT);

                        String year = c.getString(TAG_NEW_ALBUMS_YEAR);
                        String image = c.getString(TAG_NEW_ALBUMS_IMAGE);
                        String albumid = c.getString(TAG_NEW_ALBUMS_ALBUMID);
                        String title = c.getString(TAG_NEW_ALBUMS_TITLE);

                        // Weight is kept as a string here. onPostExecute turns it into an int for
                        // albums only.
                        String weight = c.getString(TAG_NEW_ALBUMS_WEIGHT);


                        // tmp hash map for single album
                        HashMap<String, String> data = new HashMap<String, String>();

                        // adding each child node to HashMap key => value

                        data.put(TAG_NEW_ALBUMS_QUERY, query);
                        // Rows are keyed by the same constants as the JSON fields, so
                        // onPostExecute reads them back by those names.
                        data.put(TAG_NEW_ALBUMS_TEXT, text);
                        data.put(TAG_NEW_ALBUMS_YEAR, year);
                        data.put(TAG_NEW_ALBUMS_IMAGE, image);
                        data.put(TAG_NEW_ALBUMS_ALBUMID, albumid);
                        data.put(TAG_NEW_ALBUMS_TITLE, title);
                        data.put(TAG_NEW_ALBUMS_WEIGHT, weight);


                        // One row per album, in response order, which is also the display order.
                        newAlbumsData.add(data);

                    }

                    //FEATURED PLAYLISTS
                    featuredPlaylistJson = jsonObject.getJSONArray(TAG_FEATURED_PLAYLISTS);


                    // looping through all featured playlists
                    for (int i = 0; i < featuredPlaylistJson.length(); i++) {
                        // Each playlist needs all eight fields, or the whole fetch fails.
                        JSONObject c = featuredPlaylistJson.getJSONObject(i);

                        // Storing each json item values in variable

                        String listid = c.getString(TAG_FEATURED_PLAYLISTS_LISTID);
                        String firstname = c.getString(TAG_FEATURED_PLAYLISTS_FIRSTNAME);
                        String listname = c.getString(TAG_FEATURED_PLAYLISTS_LISTNAME);
                        String datatype = c.getString(TAG_FEATURED_PLAYLISTS_DATA_TYPE);
                        String count = c.getString(TAG_FEATURED_PLAYLISTS_COUNT);
                        String image = c.getString(TAG_FEATURED_PLAYLISTS_IMAGE);
                        // Sponsored is stored as given, as a string.
                        String sponsored = c.getString(TAG_FEATURED_PLAYLISTS_SPONSORED);
                        String perma_url = c.getString(TAG_FEATURED_PLAYLISTS_PERMA_URL);

                        // tmp hash map for single playlist
                        HashMap<String, String> data = new HashMap<String, String>();

                        // adding each child node to HashMap key => value

                        data.put(TAG_FEATURED_PLAYLISTS_LISTID, listid);
                        data.put(TAG_FEATURED_PLAYLISTS_FIRSTNAME, firstname);
                        data.put(TAG_FEATURED_PLAYLISTS_LISTNAME, listname);
                        data.put(TAG_FEATURED_PLAYLISTS_DATA_TYPE, datatype);
                        data.put(TAG_FEATURED_PLAYLISTS_COUNT, count);
                        data.put(TAG_FEATURED_PLAYLISTS_IMAGE, image);
                        data.put(TAG_FEATURED_PLAYLISTS_SPONSORED, sponsored);
                        data.put(TAG_FEATURED_PLAYLISTS_PERMA_URL, perma_url);

                        // One row per playlist, in response order.
                        featuredPlaylistData.add(data);

                    }

                    //TOP CHARTS
                    topChartsJson = jsonObject.getJSONArray(TAG_TOP_CHARTS);


                    // looping through all top charts
                    for (int i = 0; i < topChartsJson.length(); i++) {
                        // Each chart needs all five fields read here.
                        JSONObject c = topChartsJson.getJSONObject(i);

                        // Storing each json item values in variable

                        String listid = c.getString(TAG_TOP_CHARTS_LISTID);
                        String listname = c.getString(TAG_TOP_CHARTS_LISTNAME);
                        String weight = c.getString(TAG_TOP_CHARTS_WEIGHT);
                        String image = c.getString(TAG_TOP_CHARTS_IMAGE);
                        // The songs key constant is not read for charts.
                        String perma_url = c.getString(TAG_TOP_CHARTS_PERMA_URL);

                        // tmp hash map for single chart
                        HashMap<String, String> data = new HashMap<String, String>();

                        // adding each child node to HashMap key => value

                        data.put(TAG_TOP_CHARTS_LISTID, listid);
                        data.put(TAG_TOP_CHARTS_LISTNAME, listname);
                        data.put(TAG_TOP_CHARTS_IMAGE, image);
                        data.put(TAG_TOP_CHARTS_WEIGHT, weight);
                        data.put(TAG_TOP_CHARTS_PERMA_URL, perma_url);

                        // One row per chart, in response order.
                        topChartsData.add(data);

                    }

                }
            } catch (JSONException e) {
                // Reached for a missing array or field, or a value of the wrong type.
                e.printStackTrace();
                // Makes onPostExecute show the error toast and leave the current lists as they
                // are.
                dataLoaded = 0;
            } catch (Exception e) {
                // Also reached when makeHttpRequest returns null, through the resulting
                // NullPointerException.
                e.printStackTrace();
                dataLoaded = 0;
            }

            // Void task: results are passed through the fields, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The spinner is hidden and the content shown whether the fetch succeeded or not.
            loadingSpinner.setVisibility(View.GONE);
            songsLayout.setVisibility(View.VISIBLE);


            // onPostExecute already runs on the main thread, so runOnUiThread runs this Runnable
            // straight away.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // Lists are replaced only after a complete parse.
                    if (dataLoaded == 1) {
                        // Builds models from the rows of this fetch, in place of the last one's.
                        newAlbums.clear();
                        featuredPlaylists.clear();
                        topCharts.clear();
                        // Notifying right after clearing makes the adapters drop the old items
                        // before the new ones are added.
                        newAlbumsAdapter.notifyDataSetChanged();
                        featuredPlaylistAdapter.notifyDataSetChanged();
                        topChartsAdapter.notifyDataSetChanged();
                        // Turns each album row into a model in row order, and the tapped position
                        // later indexes the same order.
                        for (int i = 0; i < newAlbumsData.size(); i++) {

                            NewAlbumsModel album = new NewAlbumsModel();
                            album.query = newAlbumsData.get(i).get(TAG_NEW_ALBUMS_QUERY);
                            album.text=newAlbumsData.get(i).get(TAG_NEW_ALBUMS_TEXT);
                            album.year=newAlbumsData.get(i).get(TAG_NEW_ALBUMS_YEAR);
                            album.image=newAlbumsData.get(i).get(TAG_NEW_ALBUMS_IMAGE);
                            // permaUrl takes the albumid field. The album click handler sends it
                            // back out under the albumid extra name.
                            album.permaUrl=newAlbumsData.get(i).get(TAG_NEW_ALBUMS_ALBUMID);
                            album.title=newAlbumsData.get(i).get(TAG_NEW_ALBUMS_TITLE);
                            // The only numeric conversion in this method. Album weight must be a
                            // decimal integer string such as "12".
                            album.weight=Integer.parseInt(newAlbumsData.get(i).get(TAG_NEW_ALBUMS_WEIGHT));

                            newAlbums.add(album);
                            // The adapter is notified after each added item.
                            newAlbumsAdapter.notifyDataSetChanged();
                        }

                        //FEATURED PLAYLIST
                        for (int i = 0; i < featuredPlaylistData.size(); i++) {

                            FeaturesPlaylistModel playlist = new FeaturesPlaylistModel();
                            // listId is the value that the featured playlist tap sends to
                            // PlaylistActivity.
                            playlist.listId= featuredPlaylistData.get(i).get(TAG_FEATURED_PLAYLISTS_LISTID);
                            playlist.firstName=featuredPlaylistData.get(i).get(TAG_FEATURED_PLAYLISTS_FIRSTNAME);
                            playlist.listName=featuredPlaylistData.get(i).get(TAG_FEATURED_PLAYLISTS_LISTNAME);
                            playlist.dataType=featuredPlaylistData.get(i).get(TAG_FEATURED_PLAYLISTS_DATA_TYPE);
                            playlist.count=featuredPlaylistData.get(i).get(TAG_FEATURED_PLAYLISTS_COUNT);
                            playlist.image=featuredPlaylistData.get(i).get(TAG_FEATURED_PLAYLISTS_IMAGE);
                            playlist.sponsored=featuredPlaylistData.get(i).get(TAG_FEATURED_PLAYLISTS_SPONSORED);
                            playlist.permaUrl=featuredPlaylistData.get(i).get(TAG_FEATURED_PLAYLISTS_PERMA_URL);

                            // Added in row order, and the adapter is notified after each one.
                            featuredPlaylists.add(playlist);
                            featuredPlaylistAdapter.notifyDataSetChanged();
                        }

                        //TOP CHARTS
                        for (int i = 0; i < topChartsData.size(); i++) {

                            TopChartsModel chart = new TopChartsModel();
                            chart.listId= topChartsData.get(i).get(TAG_TOP_CHARTS_LISTID);
                            chart.listName=topChartsData.get(i).get(TAG_TOP_CHARTS_LISTNAME);
                            chart.image=topChartsData.get(i).get(TAG_TOP_CHARTS_IMAGE);
                            // Chart weight stays a string, unlike album weight.
                            chart.weight=topChartsData.get(i).get(TAG_TOP_CHARTS_WEIGHT);
                            chart.permaUrl=topChartsData.get(i).get(TAG_TOP_CHARTS_PERMA_URL);

                            // Added in row order, so positions match the taps on the horizontal
                            // list.
                            topCharts.add(chart);
                            topChartsAdapter.notifyDataSetChanged();
                        }

                    } else {


                        // On failure the previous models are kept, because the lists are cleared
                        // only in the success branch.
                        Toast.makeText(appContext, "Something went wrong. Try again!", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
