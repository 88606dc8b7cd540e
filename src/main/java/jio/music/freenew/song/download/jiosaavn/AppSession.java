/*
 * Wraps the private preferences file "AppSession" with int and string reads that have defaults,
 * plus an int write.
 */
package jio.music.freenew.song.download.jiosaavn;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and counters.
 */
public class AppSession {
    private final SharedPreferences preferences;

    public AppSession(Context context) {
        preferences = context.getSharedPreferences("AppSession", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so the next getInt
        // already sees the value.
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as "".
        return preferences.getString(key, "");
    }
}
