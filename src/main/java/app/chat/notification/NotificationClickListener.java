/*
 * Handles a tap on the notification: it hides it, opens a chat screen through the queue callback's
 * activity, and marks the notification as no longer showing.
 */
package app.chat.notification;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.instabug.library.PresentationManager;

import chatui.ChatIntents;

public class NotificationClickListener implements View.OnClickListener {
    public final NotificationView notification;

    public NotificationClickListener(NotificationView notification) {
        this.notification = notification;
    }

    @Override
    public void onClick(View v) {
        // Clearing the stored message stops NotificationLifecycleListener from showing it again on
        // the next resume.
        notification.notification = null;
        notification.hide(false);
        NotificationQueue.QueueCallback callback = (NotificationQueue.QueueCallback) notification.listener;
        NotificationQueue queue = callback.queue;
        Activity activity = callback.activity;
        Intent toStart;
        // When the queue counts exactly one message, the chats list is opened; otherwise the chat
        // of the last message in the queue's list is opened.
        if (queue.messageCount == 1) {
            toStart = ChatIntents.getChatsIntent(activity);
        } else {
            toStart = ChatIntents.getChatIntent(activity, queue.messages.get(queue.messages.size() - 1).id);
        }
        activity.startActivity(toStart);
        PresentationManager.getInstance().setNotificationShowing(false);
    }
}
