/*
 * Turns gesture detector callbacks into tap and four-direction swipe events for a listener. A
 * fling counts only along its dominant axis, and only when it travels over 300 px at over 800
 * px/s; vertical swipes must also beat a device-dependent speed.
 */
package touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.instabug.library.Instabug;
import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.util.InstabugSDKLogger;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final SwipeListener listener;

    public interface SwipeListener {
        void onSingleTap();

        void onSwipeDown();

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();
    }

    public SwipeGestureListener(SwipeListener swipeListener) {
        this.listener = swipeListener;
    }

    /**
     * Tablets use 3000 px/s; other devices, and a missing context, use 6000.
     */
    public final float getSwipeThreshold() {
        Context applicationContext = Instabug.getApplicationContext();
        if (applicationContext == null) {
            return 6000.0f;
        }
        return InstabugDeviceProperties.isTablet(Instabug.getApplicationContext()) ? 3000.0f : 6000.0f;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true claims the gesture, so a view returning the detector's result keeps
        // receiving its later events.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        try {
            float y = motionEvent2.getY() - motionEvent.getY();
            float x = motionEvent2.getX() - motionEvent.getX();
            // Equal distances on both axes count as vertical.
            if (Math.abs(x) > Math.abs(y)) {
                if (!(Math.abs(x) > 300.0f) || !(Math.abs(velocityX) > 800.0f)) {
                    return false;
                }
                if (x > 0.0f) {
                    this.listener.onSwipeRight();
                    return true;
                }
                this.listener.onSwipeLeft();
                return true;
            }
            if (!(Math.abs(y) > 300.0f) || !(Math.abs(velocityY) > 800.0f)) {
                return false;
            }
            // Example: on a phone, a downward fling of 400 px at 2000 px/s passes the 300 and 800
            // checks but not 6000, so nothing is reported, yet true is returned.
            if (y > 0.0f) {
                if (Math.abs(velocityY) > getSwipeThreshold()) {
                    this.listener.onSwipeDown();
                }
            } else if (Math.abs(velocityY) > getSwipeThreshold()) {
                this.listener.onSwipeUp();
            }
            return true;
        } catch (Exception e) {
            InstabugSDKLogger.e(this, e.getMessage(), e);
            return false;
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        this.listener.onSingleTap();
        // Called once the detector has ruled out a double tap; the superclass result is returned
        // after notifying.
        return super.onSingleTapConfirmed(motionEvent);
    }
}
