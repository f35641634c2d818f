/*
 * When the SDK state turns DISABLED, drops the stored message, hides the notification and calls
 * open on the queue callback; other states are ignored.
 */
package app.chat.notification;

import com.instabug.library.InstabugState;

import reactive.Consumer2;

public class NotificationStateListener implements Consumer2 {
    public final NotificationView notification;

    public NotificationStateListener(NotificationView notification) {
        this.notification = notification;
    }

    @Override
    public void onEvent(Object object) throws Exception {
        if (((InstabugState) object) == InstabugState.DISABLED) {
            notification.notification = null;
            notification.hide(true);
            ((NotificationQueue.QueueCallback) notification.listener).open();
        }
    }
}
