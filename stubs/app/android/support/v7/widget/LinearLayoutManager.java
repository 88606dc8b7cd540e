/*
 * Stand-in for the Android support library's LinearLayoutManager, which no reachable registry
 * serves: one row or one column of the RecyclerView stand-in's grid.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    // the same values as GridLayout's orientations
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * reverseLayout is ignored here, unlike the support library, which reverses the layout.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    @Override
    void setUpGrid(RecyclerView view) {
        view.setOrientation(orientation);
    }
}
