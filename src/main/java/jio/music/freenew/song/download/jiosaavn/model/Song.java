package jio.music.freenew.song.download.jiosaavn.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one song's catalogue fields and builds a list of songs from a JSON array. fromJson reads
 * every listed key with getString or getInt, so each array item must carry all of them for the
 * call to succeed.
 */
public class Song {
    public String id, type, title, album, year, music, musicId, primaryArtists, singers, starring, image,
            label, language, encryptedMediaUrl, encryptedMediaPath, releaseDate;
    public int duration;

    /**
     * Reads the songs of a catalogue reply; "&quot;" in a title or an album is shown as '.
     */
    public static List<Song> fromJson(JSONArray songsArray) throws JSONException {
        List<Song> songs = new ArrayList<>();
        // All-or-nothing: a missing key or a non-object item throws JSONException before anything
        // is returned, so callers never receive a partial list.
        for (int i = 0; i < songsArray.length(); i++) {
            JSONObject songObject = songsArray.getJSONObject(i);
            Song song = new Song();
            song.id = songObject.getString("id");
            song.type = songObject.getString("type");
            // replaceAll takes a regex, but "&quot;" holds no special characters, so it matches
            // literally. Tum &quot;Hi&quot; gives Tum 'Hi'.
            song.title = songObject.getString("song").replaceAll("&quot;", "'");
            song.album = songObject.getString("album").replaceAll("&quot;", "'");
            song.year = songObject.getString("year");
            song.music = songObject.getString("music");
            song.musicId = songObject.getString("music_id");
            song.primaryArtists = songObject.getString("primary_artists");
            song.singers = songObject.getString("singers");
            song.starring = songObject.getString("starring");
            song.image = songObject.getString("image");
            song.label = songObject.getString("label");
            song.language = songObject.getString("language");
            song.encryptedMediaUrl = songObject.getString("encrypted_media_url");
            song.encryptedMediaPath = songObject.getString("encrypted_media_path");
            // getInt also accepts a numeric string such as "245" and throws JSONException on text
            // that is not a number.
            song.duration = songObject.getInt("duration");
            song.releaseDate = songObject.getString("release_date");
            songs.add(song);
        }
        return songs;
    }
}
