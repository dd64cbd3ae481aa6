/*
 * Records where a touch starts and ends and classifies the horizontal movement as a left or right
 * swipe when it is longer than a minimum distance. The touch listener stores the down and up
 * points in fields shared with the two check methods, which compare only the x coordinates of that
 * last gesture.
 */
package com.evvira.look_busy;

import android.view.MotionEvent;
import android.view.View;

public class SwipeHelper {
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    /**
     * Threshold in the view's coordinate units, set only by the constructor; movement must be
     * strictly greater than it.
     */
    private int MIN_DISTANCE;

    public SwipeHelper(int distance) {
        this.MIN_DISTANCE = distance;
    }

    private View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Returning true on the down event keeps this listener receiving the rest of the
                // gesture, including the up event.
                case MotionEvent.ACTION_DOWN: {
                    SwipeHelper.this.downX = event.getX();
                    SwipeHelper.this.downY = event.getY();
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    SwipeHelper.this.upX = event.getX();
                    SwipeHelper.this.upY = event.getY();

                    // The up point is stored first because both checks read upX.
                    check_swipe_left(v);
                    check_swipe_right(v);

                    return true;
                }
            }
            // Other actions, such as moves, are not consumed.
            return false;
        }
    };
    public boolean check_swipe_left(View v) {
        // Example: downX 300, upX 100, MIN_DISTANCE 150 gives -200 < 0 and 200 > 150, so true; a
        // drag of exactly 150 gives false.
        if (upX-downX < 0 && Math.abs(downX - upX) > MIN_DISTANCE)
            return true;
        else
            return false;
    }
    public boolean check_swipe_right(View v) {
        // Mirror of the left check: downX 100, upX 300 gives true; vertical movement is ignored.
        if (upX-downX > 0 && Math.abs(downX - upX) > MIN_DISTANCE) {
            return true;
        }
        else
            return false;
    }
}
