// Stand-in for the bug-reporting SDK's preference helper (not served here): one SharedPreferences file.
package com.instabug.library.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    private final SharedPreferences preferences;

    public PreferencesUtils(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void saveOrUpdateLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveOrUpdateString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
