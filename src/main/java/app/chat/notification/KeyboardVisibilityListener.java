/*
 * On each global layout pass, decides whether the soft keyboard is open and stores the result on
 * the notification; once the keyboard closes, it slides in a notification whose show was deferred.
 */
package app.chat.notification;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NotificationView notification;
    public final Activity activity;

    public KeyboardVisibilityListener(NotificationView notification, Activity activity) {
        this.notification = notification;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        //Check whether the keyboard is shown or not
        Rect r = new Rect();
        //r will be populated with the visible area of the window.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int heightDiff = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        // The keyboard counts as open when the hidden strip is more than 15% of the root height: a
        // root of 2000 px with visible bottom 1200 gives 800 > 300, so open; a bottom of 1950
        // gives 50, so closed.
        if (heightDiff > activity.getWindow().getDecorView().getRootView().getHeight() * 0.15) {
            notification.keyboardVisible = true;
        } else {
            notification.keyboardVisible = false;
            if (notification.pendingShow && !notification.shown) {
                NotificationView.slideIn(notification, activity);
            }
        }
    }
}
