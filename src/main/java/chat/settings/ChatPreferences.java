/*
 * Lazily creates one shared wrapper around the private SharedPreferences file "com.instabug.chat",
 * opened from the application context. ChatSettings reads and writes chat values through it.
 */
package chat.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Instabug;

public class ChatPreferences {
    public SharedPreferences preferences;
    public static ChatPreferences instance;

    public ChatPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ChatPreferences getInstance() {
        // While no application context exists, no instance is built and this returns null.
        // Creation is retried on the next call.
        if(instance == null && Instabug.getApplicationContext() != null) {
            SharedPreferences preferences = Instabug.getApplicationContext().getSharedPreferences("com.instabug.chat", Context.MODE_PRIVATE);
            instance = new ChatPreferences(preferences);
        }
        return instance;
    }
}
