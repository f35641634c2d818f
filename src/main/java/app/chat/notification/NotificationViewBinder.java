/*
 * Styles and fills the notification view when run. It tints the buttons, picks background and text
 * colors by theme, and sets localized reply and dismiss labels. It also puts the placeholder
 * avatar in place and writes the sender's name and message. AvatarLoader removes this placeholder
 * once an avatar bitmap arrives.
 */
package app.chat.notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.instabug.chat.R;
import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.ui.custom.CircularImageView;
import com.instabug.library.util.LocaleUtils;
import com.instabug.library.util.PlaceHolderUtils;

import notificationmodel.NotificationMessage;

public class NotificationViewBinder implements Runnable {
    public final NotificationView notification;
    public final NotificationMessage message;
    public final Activity activity;
    public final CircularImageView avatarView;

    public NotificationViewBinder(NotificationView notification, Activity activity, CircularImageView avatarView, NotificationMessage message) {
        this.notification = notification;
        this.activity = activity;
        this.avatarView = avatarView;
        this.message = message;
    }

    @SuppressLint("ERADICATE_PARAMETER_NOT_NULLABLE")
    @Override
    public void run() {
        InstabugColorTheme theme = Instabug.getTheme();
        // All these views come from notification.view, which must already be inflated with these
        // ids.
        View layout = notification.view.findViewById(R.id.instabug_notification_layout);
        Button reply = (Button) notification.view.findViewById(R.id.replyButton);
        Button dismiss = (Button) notification.view.findViewById(R.id.dismissButton);
        TextView senderName = (TextView) notification.view.findViewById(R.id.senderNameTextView);
        TextView senderMessage = (TextView) notification.view.findViewById(R.id.senderMessageTextView);
        //Set colors
        reply.getBackground().setColorFilter(Instabug.getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
        // Multiplying by white leaves the dismiss background's colors unchanged, while the reply
        // background is multiplied by the SDK primary color.
        dismiss.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        reply.setTextColor(Color.WHITE);
        // Only the light theme gets the white card; every other theme value takes the dark branch.
        if (theme == InstabugColorTheme.InstabugColorThemeLight) {
            layout.setBackgroundColor(Color.WHITE);
            senderName.setTextColor(Color.parseColor("#4A4A4A"));
            senderMessage.setTextColor(Color.parseColor("#8A8A8F"));
        } else {
            layout.setBackgroundColor(Color.parseColor("#424242"));
            senderName.setTextColor(Color.WHITE);
            senderMessage.setTextColor(Color.parseColor("#D7D7D7"));
        }
        // The dismiss text color is the same in both themes.
        dismiss.setTextColor(Color.parseColor("#9B9B9B"));

        //Set reply and dismiss texts with customize placeholder
        Button replyButton = (Button) notification.view.findViewById(R.id.replyButton);
        Button dismissButton = (Button) notification.view.findViewById(R.id.dismissButton);
        // The label comes from the custom placeholder for this key, with the string resource read
        // in the SDK locale passed alongside it.
        String replyText = PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.REPLIES_NOTIFICATION_REPLY_BUTTON, LocaleUtils.getLocaleStringResource(Instabug.getLocale(activity), R.string.instabug_str_reply, activity));
        // Label writes are skipped when the button id is not found in the view.
        if (replyButton != null) {
            replyButton.setText(replyText);
        }
        String dismissText = PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.REPLIES_NOTIFICATION_DISMISS_BUTTON, LocaleUtils.getLocaleStringResource(Instabug.getLocale(activity), R.string.instabug_str_dismiss, activity));
        if (dismissButton != null) {
            dismissButton.setText(dismissText);
        }


        //Set avatar
        avatarView.setBackgroundResource(R.drawable.ibg_core_ic_avatar);
        senderName = (TextView) notification.view.findViewById(R.id.senderNameTextView);
        senderMessage = (TextView) notification.view.findViewById(R.id.senderMessageTextView);
        // Name and text are written only when non-null, so a null field keeps whatever the view
        // already showed.
        String name = (String) message.senderName;
        if (name != null) {
            senderName.setText(name);
        }
        String text = (String) message.text;
        if (text != null) {
            senderMessage.setText(text);
        }
    }
}
