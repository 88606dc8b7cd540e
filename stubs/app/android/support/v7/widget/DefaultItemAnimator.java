/*
 * Stand-in for the Android support library's DefaultItemAnimator, which no reachable registry
 * serves: the RecyclerView stand-in does not animate.
 */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
