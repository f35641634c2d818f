/*
 * Static accessors for chat settings. Attachment types come from the in-memory ChatState
 * singleton. Last chat time, TTL and notification sound live in ChatPreferences storage.
 */
package chat.settings;

import android.annotation.SuppressLint;

import com.instabug.chat.settings.AttachmentTypesState;

public class ChatSettings {

    public static AttachmentTypesState getAttachmentTypesState() {
        return ChatState.getInstance().attachmentTypes;
    }

    @SuppressLint("NULL_DEREFERENCE")
    public static void setLastChatTime(long lastChatTimeStamp) {
        // apply() commits to memory at once and writes to disk asynchronously.
        ChatPreferences.getInstance().preferences.edit().putLong("ibc_last_chat_time", lastChatTimeStamp).apply();
    }

    @SuppressLint("NULL_DEREFERENCE")
    public static long getChatTtl() {
        // Falls back to 60 when "ibc_ttl" was never stored. The notification sound below defaults
        // to off.
        return ChatPreferences.getInstance().preferences.getLong("ibc_ttl", 60L);
    }

    @SuppressLint("NULL_DEREFERENCE")
    public static boolean isNotificationSoundEnabled() {
        return ChatPreferences.getInstance().preferences.getBoolean("ibc_notification_sound", false);
    }
}
