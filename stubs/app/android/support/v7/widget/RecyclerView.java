/*
 * Stand-in for the Android support library's RecyclerView, which no reachable registry serves: a
 * framework GridLayout that creates and binds a view for every item of its adapter, without
 * recycling, lays them out as its layout manager sets the grid, and passes touches to its
 * OnItemTouchListeners.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridLayout {

    private Adapter adapter;
    private final List<OnItemTouchListener> onItemTouchListeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * The animator is ignored here, while the real RecyclerView uses it to animate item changes.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layout.setUpGrid(this);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        bindAll();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        onItemTouchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    @SuppressWarnings("unchecked")
    private void bindAll() {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // The view type is always 0 here, and every item gets a new holder at once, unlike the
            // real RecyclerView, which asks getItemViewType and creates and binds holders only for
            // visible items, reusing them.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return dispatchToItemTouchListeners(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // the down event has been through onInterceptTouchEvent already; taking it brings the rest
        return e.getActionMasked() == MotionEvent.ACTION_DOWN || dispatchToItemTouchListeners(e);
    }

    private boolean dispatchToItemTouchListeners(MotionEvent e) {
        for (OnItemTouchListener listener : onItemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                return true;
            }
        }
        return false;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        abstract void setUpGrid(RecyclerView view);
    }

    public abstract static class ItemAnimator {
    }

    public interface OnItemTouchListener {

        boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e);
    }
}
