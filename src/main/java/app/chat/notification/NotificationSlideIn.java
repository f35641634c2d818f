/*
 * Makes the notification view visible and animates it upward until its bottom edge meets the
 * screen bottom, then marks it shown.
 */
package app.chat.notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.instabug.library.util.ScreenUtility;

public class NotificationSlideIn implements Runnable {
    public final NotificationView notification;
    public final Activity activity;

    public NotificationSlideIn(NotificationView notification, Activity activity) {
        this.notification = notification;
        this.activity = activity;
    }

    @SuppressLint("ERADICATE_PARAMETER_NOT_NULLABLE")
    @Override
    public void run() {
        notification.view.setVisibility(View.VISIBLE);
        // The target y is screen height minus view height, e.g. 1920 − 240 = 1720. The listener is
        // cleared so that one left on the view's animator does not fire for this animation.
        notification.view.animate().y(ScreenUtility.getScreenHeight(activity) - notification.view.getHeight()).setListener(null).start();
        notification.shown = true;
    }
}
