/*
 * A RecyclerView that reports a tap on a child to its listener, passing the child's adapter
 * position and item id. An item touch listener passes each event to a GestureDetector and never
 * takes the gesture, so scrolling and the children's own handling go on as usual.
 */
package com.rentalio.smartalbum.ui.customview.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A RecyclerView that reports taps on its items, with the item's adapter position.
 */
public class ClickRecyclerView extends RecyclerView {

    private OnItemClickListener onItemClickListener;
    private final GestureDetector gestureDetector;

    public ClickRecyclerView(Context context) {
        this(context, null);
    }

    public ClickRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The detector returns true only from onSingleTapUp, so onTouchEvent(e) is true only for
        // the up event that ends a single tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        addOnItemTouchListener(new OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // A tap between children finds no child and is not reported.
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && onItemClickListener != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(child);
                    // NO_POSITION comes back for a child whose adapter position is unknown, such
                    // as one being removed, and that tap is dropped.
                    if (position != NO_POSITION) {
                        onItemClickListener.onItemClick(rv, child, position, rv.getChildItemId(child));
                    }
                }
                // Returning false keeps this listener from taking the gesture, so it goes on
                // seeing every event of later gestures as well.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }
}
