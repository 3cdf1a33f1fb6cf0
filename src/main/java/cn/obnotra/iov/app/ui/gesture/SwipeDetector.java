package cn.obnotra.iov.app.ui.gesture;

import android.view.MotionEvent;

/**
 * Tells flings of a GestureDetector apart by direction.
 */
public class SwipeDetector {
    /** Shortest travel, in px, that counts as a swipe. */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /** Slowest speed, in px per second, that counts as a swipe. */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    public boolean isSwipeUp(MotionEvent e1, MotionEvent e2, float velocityY) {
        return e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
                && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY;
    }
}
