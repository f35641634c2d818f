package app.storage

import android.content.Context
import android.content.SharedPreferences
import storage.KeyValueStore

/**
 * Keeps the values in the app's private shared preferences.
 */
class StorageManager(context: Context) : KeyValueStore {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override var isNotifyAboutMobileData: Boolean
        get() = preferences.getBoolean(PREFKEY_NOTIFY_ABOUT_MOBILE_DATA, true)
        set(value) = put(PREFKEY_NOTIFY_ABOUT_MOBILE_DATA, value)

    override fun put(key: String, value: Any?) {
        val editor = preferences.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
        }
        editor.apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    override fun getString(key: String): String? = preferences.getString(key, null)

    companion object {
        private const val PREFERENCES_NAME = "storage"
        private const val PREFKEY_NOTIFY_ABOUT_MOBILE_DATA = "downloader.notify_about_mobile_data"
    }
}
