/*
 * Gesture callbacks for RecyclerTouchListener's detector: only a single tap reports itself as
 * handled.
 */
package com.torrilia.brusselsairportguide;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final RecyclerTouchListener owner;

    TapGestureListener(RecyclerTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }


}
