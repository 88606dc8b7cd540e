/*
 * Shows one playlist: it reads a list id from the launching intent, fetches the playlist JSON in
 * the background, and fills a header plus a RecyclerView of songs. PlaylistLoader writes the
 * parsed name, image and per-song string maps into activity fields on its worker thread.
 * onPostExecute then reads loadState and either turns those maps into Song objects for SongAdapter
 * or shows an error toast. The activity also hosts a banner ad, and it may show the shared
 * interstitial from MainActivity before closing on back press.
 */
package jio.music.freenew.song.download.jiosaavn.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jio.music.freenew.song.download.jiosaavn.ApiClient;
import jio.music.freenew.song.download.jiosaavn.AppSession;
import jio.music.freenew.song.download.jiosaavn.R;
import jio.music.freenew.song.download.jiosaavn.RecyclerItemClickListener;
import jio.music.freenew.song.download.jiosaavn.adapter.SongAdapter;
import jio.music.freenew.song.download.jiosaavn.model.Song;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is shared with the inner PlaylistLoader. urlTemplate and listId must be set in
 * onCreate before the loader runs, because fetchPlaylist reads both.
 */
public class PlaylistActivity extends AppCompatActivity {


    /**
     * Keys into the playlist JSON response. The TAG_SONGS_* names double as the keys of each song
     * map in songData, so parsing and display must use the same constants.
     */
    private static final String TAG_FEATURED_PLAYLISTS = "featured_playlists";
    private static final String TAG_FEATURED_PLAYLISTS_FIRSTNAME = "firstname";
    private static final String TAG_FEATURED_PLAYLISTS_COUNT = "count";
    private static final String TAG_FEATURED_PLAYLISTS_DATA_TYPE = "data_type";
    private static final String TAG_FEATURED_PLAYLISTS_IMAGE = "image";
    private static final String TAG_FEATURED_PLAYLISTS_PERMA_URL = "perma_url";
    private static final String TAG_FEATURED_PLAYLISTS_LISTID = "listid";
    private static final String TAG_FEATURED_PLAYLISTS_LISTNAME = "listname";
    private static final String TAG_FEATURED_PLAYLISTS_SPONSORED = "sponsored";
    private static final String TAG_TOP_CHARTS = "charts";
    private static final String TAG_TOP_CHARTS_IMAGE = "image";
    private static final String TAG_TOP_CHARTS_PERMA_URL = "perma_url";
    private static final String TAG_TOP_CHARTS_LISTID = "listid";
    private static final String TAG_TOP_CHARTS_LISTNAME = "listname";
    private static final String TAG_TOP_CHARTS_WEIGHT = "weight";
    private static final String TAG_TOP_CHARTS_SONGS = "songs";
    private static final String TAG_NEW_ALBUMS = "new_albums";
    private static final String TAG_NEW_ALBUMS_TITLE = "title";
    private static final String TAG_NEW_ALBUMS_QUERY = "query";
    private static final String TAG_NEW_ALBUMS_TEXT = "text";
    private static final String TAG_NEW_ALBUMS_ALBUMID = "albumid";
    private static final String TAG_NEW_ALBUMS_YEAR = "year";
    private static final String TAG_NEW_ALBUMS_IMAGE = "image";
    private static final String TAG_NEW_ALBUMS_ARTIST = "Artist";
    private static final String TAG_NEW_ALBUMS_WEIGHT = "weight";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_SONGS = "songs";
    private static final String TAG_SONGS_ID = "id";
    private static final String TAG_SONGS_TYPE = "type";
    private static final String TAG_SONGS_SONG = "song";
    private static final String TAG_SONGS_ALBUM = "album";
    private static final String TAG_SONGS_YEAR = "year";
    private static final String TAG_SONGS_MUSIC = "music";
    private static final String TAG_SONGS_MUSIC_ID = "music_id";
    private static final String TAG_SONGS_PRIMARY_ARTISTS = "primary_artists";
    private static final String TAG_SONGS_SINGERS = "singers";
    private static final String TAG_SONGS_STARRING = "starring";
    private static final String TAG_SONGS_IMAGE = "image";
    private static final String TAG_SONGS_LABEL = "label";
    private static final String TAG_SONGS_LANGUAGE = "language";
    private static final String TAG_SONGS_ENCRYPTED_MEDIA_URL = "encrypted_media_url";
    private static final String TAG_SONGS_ENCRYPTED_MEDIA_PATH = "encrypted_media_path";
    private static final String TAG_SONGS_DURATION = "duration";
    private static final String TAG_SONGS_RELEASE_DATE = "release_date";
    /**
     * Performs the playlist request in fetchPlaylist and returns the parsed JSONObject that the
     * parser reads from.
     */
    private final ApiClient requestHelper = new ApiClient();
    /**
     * The static block loads the native "keys" library when the class is initialised, before
     * getNativeKey5 can be called. onCreate Base64-decodes the method's result into urlTemplate.
     */
    public native String getNativeKey5(); static { System.loadLibrary("keys"); }
    /**
     * Static, so it is shared by every instance and reassigned on each onCreate; fetchPlaylist
     * substitutes listId into it.
     */
    public static String urlTemplate;
    private String listId; LinearLayout bannerContainer; AdView bannerAd;
    String playlistName; public TextView albumTitle, albumSinger; public ImageView albumImage;
    private String playlistTitle; String singerName, imageUrl; private SpinKitView loadingSpinner;
    Context context; private static AppSession appSession; SongAdapter songAdapter;
    /**
     * Intermediate result of parsing: one map per song, filled on the worker thread and read on
     * the UI thread after the task ends.
     */
    ArrayList<HashMap<String, String>> songData;
    /**
     * Passed to SongAdapter in onCreate; onPostExecute appends to it and then notifies the
     * adapter.
     */
    List<Song> songs = new ArrayList<>(); private JSONArray songsArray = null;
    /**
     * 1 after a parse with no exception, 0 otherwise. As an int field it starts at 0, so a failure
     * before the assignment in fetchPlaylist also reads as failure.
     */
    private RecyclerView recyclerView;  int loadState;
    @Override
    public void onBackPressed() {
        // The back press is held back only while a loaded interstitial is shown. In that case,
        // leaving the screen waits for onInterstitialDismissed or onError. In all other cases the
        // activity closes at once.
        if (MainActivity.interstitialAd.isAdLoaded() && !MainActivity.interstitialAd.isAdInvalidated()) {
            // When this check is false, the loaded ad stays unshown and the activity closes
            // straight away.
            if (MainActivity.shouldShowFbInterstitial()) {
                MainActivity.interstitialAd.show();
                // The listener is set after show(). The activity closes when the ad is dismissed,
                // or when it fails with onError.
                MainActivity.interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Requests a fresh interstitial so that the next back press elsewhere has
                        // one ready, then completes the normal back navigation.
                        MainActivity.interstitialAd.loadAd();
                        PlaylistActivity.super.onBackPressed();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // On an ad error the activity is closed with finish() rather than
                        // super.onBackPressed(), and no reload is requested.
                        finish();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (ad == MainActivity.interstitialAd) {
                            System.out.println("Devon_interstrialAd loaded. Click show to present!");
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
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        // Below API 8 this step is skipped and urlTemplate keeps whatever value it already had,
        // since the field is static.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)urlTemplate = new String(Base64.decode(this.getNativeKey5(), Base64.DEFAULT));
        AudienceNetworkAds.initialize(this);context = getApplicationContext();appSession = new AppSession(context);
        // The list id arrives as an intent extra under the same "listid" key that the JSON uses.
        listId = getIntent().getStringExtra(TAG_FEATURED_PLAYLISTS_LISTID);loadingSpinner = findViewById(R.id.loading_spinner);
        albumImage = findViewById(R.id.img_album);albumTitle = findViewById(R.id.album_title);albumSinger = findViewById(R.id.album_singer);
        // The adapter is created with the still-empty songs list, so the screen shows no rows
        // until onPostExecute adds entries.
        songData = new ArrayList<>();recyclerView = findViewById(R.id.audioRecyclerView);songAdapter = new SongAdapter(getApplicationContext(), songs);
        recyclerView.setHasFixedSize(true); RecyclerView.LayoutManager mLayoutManager=new LinearLayoutManager(this); recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());recyclerView.setAdapter(songAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {@Override public final void onItemClick(int position) {
            }}));
        // The loader starts before the banner is set up, so the network request runs in parallel
        // with ad loading.
        new PlaylistLoader().execute();
        if (bannerAd != null) {
            bannerAd.destroy();bannerAd = null;}
        // A 50dp-high banner is created from the ad unit id resource and added to its container;
        // the container is made visible only from onAdLoaded.
        bannerContainer = findViewById(R.id.banner_container);bannerAd =new AdView(this, getResources().getString(R.string.fb_ad_unit_id_bannermainr), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(bannerAd);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (ad == bannerAd) {
                    // A failed banner load is only logged, so the container keeps the visibility
                    // set in the layout.
                    System.out.println("Devon_bannermain_Ad failed to load: " + adError.getErrorMessage());
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        bannerAd.setAdListener(adListener);
        // Request an ad
        bannerAd.loadAd();
    }
    /**
     * Raw AsyncTask whose return value is unused. Results travel through the outer activity's
     * fields, and the task's ordering guarantees they are written before onPostExecute reads them.
     */
    final class PlaylistLoader extends AsyncTask {
        @Override protected void onPreExecute() {
            super.onPreExecute();
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        @Override protected Object doInBackground(Object[] params) {
            // Runs the request and parsing off the UI thread; the returned null is passed to
            // onPostExecute and ignored.
            return this.fetchPlaylist();
        }

        @Override protected void onPostExecute(Object o) {
            // The spinner is hidden on both success and failure, before the outcome is checked.
            loadingSpinner.setVisibility(View.GONE);
            // onPostExecute already runs on the UI thread, so this Runnable runs immediately
            // rather than being deferred.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (loadState == 1) {
                        // The header uses the fields filled by fetchPlaylist. Glide caches the
                        // cover image on disk under DiskCacheStrategy.ALL.
                        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(albumImage);albumTitle.setText(playlistName);albumSinger.setText(singerName);
                        for (int i = 0; i < songData.size(); i++) {
                            Song song = new Song();
                            song.id = songData.get(i).get(TAG_SONGS_ID);
                            song.type = songData.get(i).get(TAG_SONGS_TYPE);
                            // Titles and album names have "&quot;" replaced with a single quote
                            // before display. For example, the stored text "&quot;Hit&quot;" is
                            // shown as 'Hit'.
                            song.title = songData.get(i).get(TAG_SONGS_SONG).replaceAll("&quot;", "'");
                            song.album = songData.get(i).get(TAG_SONGS_ALBUM).replaceAll("&quot;", "'");
                            song.year = songData.get(i).get(TAG_SONGS_YEAR);
                            song.music = songData.get(i).get(TAG_SONGS_MUSIC);
                            song.musicId = songData.get(i).get(TAG_SONGS_MUSIC_ID);
                            song.primaryArtists = songData.get(i).get(TAG_SONGS_PRIMARY_ARTISTS);
                            song.singers = songData.get(i).get(TAG_SONGS_SINGERS);
                            song.starring = songData.get(i).get(TAG_SONGS_STARRING);
                            song.image = songData.get(i).get(TAG_SONGS_IMAGE);
                            song.label = songData.get(i).get(TAG_SONGS_LABEL);song.language = songData.get(i).get(TAG_SONGS_LANGUAGE);
                            song.encryptedMediaUrl = songData.get(i).get(TAG_SONGS_ENCRYPTED_MEDIA_URL);
                            song.encryptedMediaPath = songData.get(i).get(TAG_SONGS_ENCRYPTED_MEDIA_PATH);
                            // Duration is stored as a string in the map and converted here. For
                            // example "245" becomes 245.
                            song.duration = Integer.parseInt(songData.get(i).get(TAG_SONGS_DURATION));
                            song.releaseDate = songData.get(i).get(TAG_SONGS_RELEASE_DATE);
                            songs.add(song);
                            // Called once per song inside the loop, so the adapter is notified for
                            // every added row. For example, a 30-song playlist triggers 30 full
                            // refreshes.
                            songAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Shown whenever loadState is 0. That covers a failed request, a missing
                        // field or a malformed song entry.
                        Toast.makeText(context, "Something went wrong. Try again!",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Fills playlistName, playlistTitle, imageUrl and songData from the response. It swallows
         * every exception and sets loadState to 0, so the caller only sees loadState.
         */
        private String fetchPlaylist() {
            // The fixed digit sequence in the decoded template is replaced with the list id, and
            // the request is sent as POST with an empty parameter map. If playlistJson is null,
            // the first getString throws a NullPointerException, which the general catch turns
            // into loadState 0.
            HashMap<String, String> requestParams = new HashMap<>();JSONObject playlistJson = requestHelper.makeHttpRequest(urlTemplate.replace("110858205",listId), "POST", requestParams);
            try {
                // loadState is set to 1 before any field is read. If a later getString or
                // getJSONArray throws, the catch blocks set it to 0, so the error toast is shown.
                loadState = 1;playlistName = playlistJson.getString(TAG_FEATURED_PLAYLISTS_LISTNAME).replaceAll("&quot;", "'");
                // playlistTitle receives the same decoded listname as playlistName.
                playlistTitle = playlistJson.getString(TAG_FEATURED_PLAYLISTS_LISTNAME).replaceAll("&quot;", "'");imageUrl = playlistJson.getString(TAG_FEATURED_PLAYLISTS_IMAGE);
                // Each song object must hold every key below, or getString throws and the loop
                // stops at that song.
                if (loadState == 1) {songsArray = playlistJson.getJSONArray(TAG_SONGS);
                        // Songs are parsed in array order. If song k fails, songs 0 to k-1 remain
                        // in songData, but loadState 0 keeps them from being displayed.
                        for (int i = 0; i < songsArray.length(); i++) {JSONObject songObject = songsArray.getJSONObject(i);
                            HashMap<String, String> songMap = new HashMap<String, String>();
                            songMap.put(TAG_SONGS_ID, songObject.getString(TAG_SONGS_ID));
                            songMap.put(TAG_SONGS_TYPE, songObject.getString(TAG_SONGS_TYPE));
                            songMap.put(TAG_SONGS_SONG, songObject.getString(TAG_SONGS_SONG));
                            songMap.put(TAG_SONGS_ALBUM, songObject.getString(TAG_SONGS_ALBUM));
                            songMap.put(TAG_SONGS_YEAR, songObject.getString(TAG_SONGS_YEAR));
                            songMap.put(TAG_SONGS_MUSIC, songObject.getString(TAG_SONGS_MUSIC));
                            songMap.put(TAG_SONGS_MUSIC_ID, songObject.getString(TAG_SONGS_MUSIC_ID));
                            songMap.put(TAG_SONGS_PRIMARY_ARTISTS,songObject.getString(TAG_SONGS_PRIMARY_ARTISTS));
                            songMap.put(TAG_SONGS_SINGERS, songObject.getString(TAG_SONGS_SINGERS));
                            songMap.put(TAG_SONGS_STARRING, songObject.getString(TAG_SONGS_STARRING));
                            songMap.put(TAG_SONGS_IMAGE, songObject.getString(TAG_SONGS_IMAGE));
                            songMap.put(TAG_SONGS_LABEL, songObject.getString(TAG_SONGS_LABEL));
                            songMap.put(TAG_SONGS_LANGUAGE, songObject.getString(TAG_SONGS_LANGUAGE));
                            songMap.put(TAG_SONGS_ENCRYPTED_MEDIA_URL, songObject.getString(TAG_SONGS_ENCRYPTED_MEDIA_URL));
                            songMap.put(TAG_SONGS_ENCRYPTED_MEDIA_PATH, songObject.getString(TAG_SONGS_ENCRYPTED_MEDIA_PATH));
                            songMap.put(TAG_SONGS_DURATION, songObject.getString(TAG_SONGS_DURATION));
                            songMap.put(TAG_SONGS_RELEASE_DATE, songObject.getString(TAG_SONGS_RELEASE_DATE));
                            songData.add(songMap);
                        }
                    }
            } catch (JSONException e) {e.printStackTrace();loadState = 0;
                } catch (Exception e) {e.printStackTrace();loadState = 0;
            }
            // The method's result is always null; callers learn the outcome only from loadState
            // and the filled fields.
            return null;
        }
    }
    @Override
    public void onDestroy() {
        // Releases the banner when the activity is torn down and clears the reference, so no
        // further ad callbacks act on this activity's views.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }
}
