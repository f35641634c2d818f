/*
 * Moves the notification view onto the activity's decor view with the given layout params, then
 * schedules the follow-up task on that view.
 */
package app.chat.notification;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NotificationViewAttacher implements Runnable {
    public final NotificationView notification;
    public final Activity activity;
    public final FrameLayout.LayoutParams layoutParams;
    public final NotificationView.PostAttachTask hideRunnable;

    public NotificationViewAttacher(NotificationView notification, Activity activity, FrameLayout.LayoutParams layoutParams, NotificationView.PostAttachTask hideRunnable) {
        this.notification = notification;
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.hideRunnable = hideRunnable;
    }

    @Override
    public void run() {
        // A view can have only one parent, and addView throws if it still has one, so the view is
        // first detached from any previous container.
        if (notification.view.getParent() != null) {
            ((ViewGroup) notification.view.getParent()).removeView(notification.view);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(notification.view, layoutParams);
        //Run the follow-up task shortly after attaching
        notification.view.postDelayed(hideRunnable, 100L);
    }
}
