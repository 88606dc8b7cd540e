/*
 * Stand-in for the Android support library's FragmentActivity, which no reachable registry serves.
 * The app never uses it; Glide 3's Glide.with overloads name the type, so it has to exist.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
