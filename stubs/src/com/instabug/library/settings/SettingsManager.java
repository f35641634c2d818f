// Stand-in for the bug-reporting SDK's settings (not served here): kept in the SDK's SharedPreferences.
package com.instabug.library.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Instabug;

public class SettingsManager {

    public static SettingsManager getInstance() {
        return new SettingsManager();
    }

    private SharedPreferences preferences() {
        return Instabug.getApplicationContext().getSharedPreferences("instabug", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void setIsFirstSession(boolean firstSession) {
        putBoolean("ib_first_session", firstSession);
    }
}
