/*
 * Hides the notification when the activity pauses and shows it again on resume, using the SDK's
 * current target activity.
 */
package app.chat.notification;

import com.instabug.chat.cache.ChatsCacheManager;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.tracking.ActivityLifeCycleEvent;

import reactive.Consumer2;

public class NotificationLifecycleListener implements Consumer2 {
    public final NotificationView notification;

    public NotificationLifecycleListener(NotificationView notification) {
        this.notification = notification;
    }

    @Override
    public void onEvent(Object object) throws Exception {
        switch ((ActivityLifeCycleEvent) object) {
            case PAUSED:
                notification.hide(false);
                break;
            // Showing again needs a stored message, a listener, a target activity and at least one
            // unread chat; any other event leaves the notification untouched.
            case RESUMED:
                if (notification.notification != null &&
                        notification.listener != null &&
                        InstabugCore.getTargetActivity() != null &&
                        ChatsCacheManager.getUnreadCount() > 0) {
                    notification.show(InstabugCore.getTargetActivity(), notification.notification, notification.listener);
                }
                break;
        }
    }
}
