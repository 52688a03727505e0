/*
 * Turns raw touches on a RecyclerView into row callbacks through a GestureDetector.
 * onInterceptTouchEvent feeds events to the detector and reports a click when it signals a
 * finished single tap. The detector's own onLongPress callback reports long presses. Each report
 * looks up the row under the event's point at that moment.
 */
package com.daldeza;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a list row as onClick and a long press as onLongClick, with the row's view and
 * adapter position. Touches that miss every row are ignored, and none is consumed.
 */
public class PadListRecyclerViewClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public PadListRecyclerViewClickListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the finger-up
                // of a single tap, and onInterceptTouchEvent uses that as its click signal.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Because the && short-circuits, the detector only receives events that land on a row
        // while a listener is set.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false never intercepts, so the RecyclerView keeps scrolling and dispatching to
        // its rows, and this listener's onTouchEvent is not called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
