/*
 * Stores key-value settings in encrypted shared preferences under an AES-256-GCM master key. If
 * opening throws, the constructor clears the preference file and deletes the default master key,
 * then tries once more. put picks the typed editor call from the value's runtime type, and
 * getValue picks the typed getter from the type of the default.
 */
package app.session3

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import storage.KeyValueStore
import java.io.File
import java.security.KeyStore

class EncryptedPreferenceStore(context: Context) : KeyValueStore {
    val preferences: SharedPreferences

    init {
        var encryptedPreferences: SharedPreferences
        try {
            encryptedPreferences = openEncryptedPreferences(context)
        } catch (e: Exception) {
            // The encrypted store could not be opened: wipe it together with its master key and try again
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                val filesDir = context.getFilesDir();
                val parentDir = if (filesDir == null) null else filesDir.getParent()
                if (parentDir != null) {
                    val sharedPrefsFile = File(parentDir + "/shared_prefs/preferences.xml");
                    context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().clear().commit()
                    // The Android keystore must be loaded before an entry can be deleted; once the
                    // master key is gone, the retry builds a fresh one.
                    keyStore.load(null)
                    keyStore.deleteEntry(MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                    sharedPrefsFile.delete()
                }
            } catch (ignored: Throwable) {}
            // If this second attempt also fails, the exception is not caught and leaves the
            // constructor.
            encryptedPreferences = openEncryptedPreferences(context)
        }
        preferences = encryptedPreferences
    }

    /**
     * Defaults to true when the key has never been written.
     */
    override var isNotifyAboutMobileData: Boolean
        get() = getValue(PREFKEY_NOTIFY_ABOUT_MOBILE_DATA, true)
        set(isNotifyAboutMobileData) = put(PREFKEY_NOTIFY_ABOUT_MOBILE_DATA, isNotifyAboutMobileData)

    override fun put(key: String, value: Any?) {
        val editor: SharedPreferences.Editor
        // A null value removes the key instead of storing anything.
        if (value == null) {
            editor = preferences.edit()
            editor.remove(key)
            editor.apply()
            return
        }
        editor = preferences.edit()
        // Types other than these five leave the editor empty, so apply then commits no change.
        when(value) {
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
        }
        editor.apply()
    }

    override fun remove(key: String) {
        val editor = preferences.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * An absent key comes back as an empty string, not null.
     */
    override fun getString(key: String): String? = getValue(key, "")

    fun openEncryptedPreferences(context: Context): SharedPreferences {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        return EncryptedSharedPreferences.create(
            context,
            PREFERENCES_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * The runtime type of base selects the getter and also serves as the default; for example
     * getValue(k, true) calls getBoolean(k, true). Any other type yields null, cast unchecked to
     * T.
     */
    fun <T> getValue(value: String, base: T): T {
        val result: Any?
        when(base) {
            is Boolean -> result = preferences.getBoolean(value, base)
            is Float -> result = preferences.getFloat(value, base)
            is Long -> result = preferences.getLong(value, base)
            is Int -> result = preferences.getInt(value, base)
            is String -> result = preferences.getString(value, base)
            else -> result = null
        }
        return result as T
    }

    companion object {
        private const val PREFERENCES_NAME = "preferences"
        private const val PREFKEY_NOTIFY_ABOUT_MOBILE_DATA = "downloader.notify_about_mobile_data"
    }
}
