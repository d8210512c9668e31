/*
 * Drags a view by keeping the offset between its position and the finger's raw screen point at
 * ACTION_DOWN, then reapplying that offset on every move.
 */
package com.dravoza.berry.businesscard.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with the finger: it moves by as much as the finger has moved since
 * it went down.
 */
public class TouchListener implements View.OnTouchListener {

    private float dX, dY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because view-relative ones would shift as the view
                // moves. Example: a view at x 50 and a finger at 200 give dX -150; when the finger
                // moves to 230, the view goes to 80.
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + dX);
                view.setY(event.getRawY() + dY);
                break;
        }
        // True claims the whole gesture so that MOVE events keep arriving, and the view's own
        // click handling never runs.
        return true;
    }
}
