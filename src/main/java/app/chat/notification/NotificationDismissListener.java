/*
 * Handles the dismiss button: it drops the stored message so a resume will not show it again,
 * hides the notification, and calls open on the queue callback.
 */
package app.chat.notification;

import android.view.View;

public class NotificationDismissListener implements View.OnClickListener {
    public final NotificationView notification;

    public NotificationDismissListener(NotificationView notification) {
        this.notification = notification;
    }

    @Override
    public void onClick(View v) {
        notification.notification = null;
        notification.hide(true);
        ((NotificationQueue.QueueCallback) notification.listener).open();
    }
}
