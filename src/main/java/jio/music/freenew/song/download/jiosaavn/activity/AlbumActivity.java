/*
 * Loads one album from the catalogue service and fills the album screen with it. onCreate decodes
 * the service address from the native library, reads the album id from the intent, wires an empty
 * song list to a SongAdapter, and starts AlbumLoader. The loader posts the id in the background.
 * Back on the main thread, it sets the title, artists and cover, then appends the songs to the
 * list the adapter already holds.
 */
package jio.music.freenew.song.download.jiosaavn.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jio.music.freenew.song.download.jiosaavn.ApiClient;
import jio.music.freenew.song.download.jiosaavn.R;
import jio.music.freenew.song.download.jiosaavn.adapter.SongAdapter;
import jio.music.freenew.song.download.jiosaavn.model.Song;

import org.json.JSONObject;

/**
 * Shows the album named by the "albumid" extra: its title, artists, image and songs.
 */
public class AlbumActivity extends AppCompatActivity {

    private static final String TAG_ALBUMID = "albumid";
    private static final String TAG_TITLE = "title";
    private static final String TAG_PRIMARY_ARTISTS = "primary_artists";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_SONGS = "songs";
    /**
     * Holds no per-request state, so one instance serves the screen.
     */
    private final ApiClient requestHelper = new ApiClient();
    /**
     * Returns the album address of the catalogue service as Base64 text.
     */
    public native String getNativeKey3(); static { System.loadLibrary("keys"); }
    private String albumUrl, albumId;
    private TextView albumTitle, albumSinger; private ImageView albumImage; private SpinKitView loadingSpinner;
    /**
     * The adapter keeps this same list object, so the list is filled in place and then notified
     * rather than replaced.
     */
    private final List<Song> songs = new ArrayList<>(); private SongAdapter songAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the playlist layout, so every id looked up below must exist in activity_playlist.
        setContentView(R.layout.activity_playlist);
        // new String(byte[]) names no charset, so the decoded bytes are read with the platform
        // default.
        albumUrl = new String(Base64.decode(getNativeKey3(), Base64.DEFAULT));
        albumId = getIntent().getStringExtra(TAG_ALBUMID);
        loadingSpinner = findViewById(R.id.loading_spinner);
        albumImage = findViewById(R.id.img_album);
        albumTitle = findViewById(R.id.album_title);
        albumSinger = findViewById(R.id.album_singer);
        RecyclerView recyclerView = findViewById(R.id.audioRecyclerView);
        songAdapter = new SongAdapter(getApplicationContext(), songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(songAdapter);
        // Started last, so the spinner, the text views and the adapter all exist before
        // onPreExecute and onPostExecute touch them.
        new AlbumLoader().execute();
    }

    private class AlbumLoader extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put(TAG_ALBUMID, albumId);
            // Returns null on a network, HTTP or JSON failure.
            return requestHelper.makeHttpRequest(albumUrl, "POST", requestParams);
        }

        @Override
        protected void onPostExecute(JSONObject album) {
            loadingSpinner.setVisibility(View.GONE);
            // A null album throws on its first use, and a missing key throws JSONException; both
            // end in the catch. Steps already done stay on screen. For example, a reply without
            // "songs" still shows its title, artists and cover.
            try {
                // Only the title has &quot; replaced. Say &quot;Hi&quot; becomes Say 'Hi', while
                // the artists text is shown as received.
                albumTitle.setText(album.getString(TAG_TITLE).replaceAll("&quot;", "'"));
                albumSinger.setText(album.getString(TAG_PRIMARY_ARTISTS));
                // DiskCacheStrategy.ALL keeps both the downloaded image and the resized result on
                // disk.
                Glide.with(getApplicationContext()).load(album.getString(TAG_IMAGE)).diskCacheStrategy(DiskCacheStrategy.ALL).into(albumImage);
                // fromJson builds the whole list before returning, so one bad song means no songs
                // are added.
                songs.addAll(Song.fromJson(album.getJSONArray(TAG_SONGS)));
                songAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // no reply, or a reply without the album
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
