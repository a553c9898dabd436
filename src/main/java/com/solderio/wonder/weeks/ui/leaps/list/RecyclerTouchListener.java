/*
 * Turns raw touches on a RecyclerView into row click and long-press callbacks by passing them
 * through a GestureDetector. A tap is reported from onInterceptTouchEvent when the detector
 * confirms a single tap. A long press is reported from the detector's own callback. No event is
 * ever consumed, so scrolling and the rows' own handling continue as normal.
 */
package com.solderio.wonder.weeks.ui.leaps.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ItemClickListener listener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the finger-up
                // event of a tap, which is the click signal checked below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Finds the row under the point where the press was held, which may be no row at
                // all.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // The && order means the detector only sees events that land on a row while a listener
        // exists. getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row that
        // is being removed.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e))
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        // Returns false, so the RecyclerView keeps the touch stream and this class's onTouchEvent
        // is never needed.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
