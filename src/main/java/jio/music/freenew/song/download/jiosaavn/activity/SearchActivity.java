/*
 * Searches the catalogue for the typed text and lists the matching songs. onCreate decodes the
 * search address, wires the song list to a SongAdapter, and starts a new SearchLoader on each
 * button tap. Each loader posts the query in the background. On the main thread, it replaces the
 * list's contents with the new results, or leaves the list empty and shows a toast.
 */
package jio.music.freenew.song.download.jiosaavn.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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
 * Lists the songs of the catalogue that match the typed query.
 */
public class SearchActivity extends AppCompatActivity {

    private static final String TAG_QUERY = "query";
    private static final String TAG_SONGS = "songs";
    private final ApiClient requestHelper = new ApiClient();
    /**
     * Returns the search address of the catalogue service as Base64 text.
     */
    public native String getNativeKey4(); static { System.loadLibrary("keys"); }
    private String searchUrl;
    private EditText queryInput; private SpinKitView loadingSpinner;
    /**
     * The adapter holds this exact list, so results are cleared and added in place and never
     * reassigned.
     */
    private final List<Song> songs = new ArrayList<>(); private SongAdapter songAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchUrl = new String(Base64.decode(getNativeKey4(), Base64.DEFAULT));
        queryInput = findViewById(R.id.search_query);
        loadingSpinner = findViewById(R.id.loading_spinner);
        RecyclerView recyclerView = findViewById(R.id.searchRecyclerView);
        songAdapter = new SongAdapter(getApplicationContext(), songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(songAdapter);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time and passed as the task's sole argument. An empty
                // field still sends a request, with the body query=. AsyncTask.execute runs tasks
                // one after another, so results appear in tap order.
                new SearchLoader().execute(queryInput.getText().toString());
            }
        });
    }

    private class SearchLoader extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... query) {
            HashMap<String, String> requestParams = new HashMap<>();
            // query[0] is the text captured when the button was tapped.
            requestParams.put(TAG_QUERY, query[0]);
            return requestHelper.makeHttpRequest(searchUrl, "POST", requestParams);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            loadingSpinner.setVisibility(View.GONE);
            // Clearing before the parse means a failed search shows an empty list, not the
            // previous results.
            songs.clear();
            try {
                // A null result, or a reply without a "songs" array, throws here. fromJson fails
                // as a whole, so no partial results are added.
                songs.addAll(Song.fromJson(result.getJSONArray(TAG_SONGS)));
            } catch (Exception e) {
                // no reply, or a reply without songs
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
            // Sits outside the try, so the cleared list is shown after a failure too.
            songAdapter.notifyDataSetChanged();
        }
    }
}
