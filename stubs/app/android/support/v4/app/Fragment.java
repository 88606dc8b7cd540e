/*
 * Stand-in for the Android support library's Fragment, which no reachable registry serves. The app
 * never uses it; Glide 3's Glide.with overloads name the type, so it has to exist.
 */
package android.support.v4.app;

public class Fragment {
}
