/*
 * Loads the sender's avatar for a chat notification and then slides the notification in. run reads
 * the message's avatar URL and asks BitmapUtils for the image. Both the ready and the failed
 * callbacks post work to the main thread, where the view is changed and NotificationView.slideIn
 * is called unless the notification is already shown.
 */
package app.chat.notification;

import android.app.Activity;
import android.graphics.Bitmap;

import com.instabug.library.model.AssetEntity;
import com.instabug.library.ui.custom.CircularImageView;
import com.instabug.library.util.BitmapUtils;
import com.instabug.library.util.threading.PoolProvider;

import notificationmodel.NotificationMessage;

public class AvatarLoader implements Runnable {
    public final NotificationView notification;
    public final NotificationMessage message;
    public final Activity activity;
    public final CircularImageView avatarView;


    public AvatarLoader(NotificationView notification, NotificationMessage message, Activity activity, CircularImageView avatarView) {
        this.notification = notification;
        this.message = message;
        this.activity = activity;
        this.avatarView = avatarView;
    }

    @Override
    public void run() {
        String avatarUrl = (String) message.avatarUrl;
        // With no URL nothing is loaded, and this task does not slide the notification in.
        if (avatarUrl != null) {
            BitmapUtils.loadBitmapForAsset(activity, avatarUrl, AssetEntity.AssetType.IMAGE, new BitmapUtils.OnBitmapReady() {
                @Override
                public void onBitmapReady(final Bitmap readyBitmap) {
                    PoolProvider.postMainThreadTask(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap leaves in place the placeholder avatar that
                            // NotificationViewBinder set.
                            if (readyBitmap != null) {
                                // Clearing the background removes that placeholder drawable so it
                                // does not show behind the loaded image.
                                avatarView.setBackgroundResource(0);
                                avatarView.setImageBitmap(readyBitmap);
                            }
                            // The shown check keeps slideIn from running a second time if another
                            // path, such as the keyboard listener, has already shown it.
                            if (!notification.shown) {
                                NotificationView.slideIn(notification, activity);
                            }
                        }
                    });
                }

                @Override
                public void onBitmapFailedToLoad() {
                    PoolProvider.postMainThreadTask(new Runnable() {
                        @Override
                        public void run() {
                            if (!notification.shown) {
                                NotificationView.slideIn(notification, activity);
                            }
                        }
                    });
                }
            });
        }
    }
}
