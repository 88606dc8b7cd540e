/*
 * Stand-in for the Android support library's GridLayoutManager, which no reachable registry serves:
 * rows of spanCount columns in the RecyclerView stand-in's grid.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @Override
    void setUpGrid(RecyclerView view) {
        view.setOrientation(HORIZONTAL);
        view.setColumnCount(spanCount);
    }
}
