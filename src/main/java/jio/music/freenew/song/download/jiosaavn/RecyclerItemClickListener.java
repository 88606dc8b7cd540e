/*
 * Turns a single tap on a RecyclerView row into a call that carries the row's adapter position.
 * The GestureDetector decides whether an event completes a tap. onInterceptTouchEvent checks that
 * a row lies under the finger and then consumes the event, so the row's own views do not receive
 * it.
 */
package jio.music.freenew.song.download.jiosaavn;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on an item of a RecyclerView with the item's position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        // Only onSingleTapUp answers true, so onTouchEvent reports true for the up event of a tap.
        // Down events and scrolls report false.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can give RecyclerView.NO_POSITION (-1) for a row that is
            // being removed. The listener receives that value unchanged.
            listener.onItemClick(view.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }
}
