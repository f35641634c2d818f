/*
 * Serves the stored session username, password and display domain through CredentialsProvider,
 * each one decrypted by SecurePrefs under a fixed key.
 */
package app.secure

import android.content.Context
import androidx.core.content.edit
import credentials.CredentialsProvider

internal class SessionStore(
    context: Context
) : CredentialsProvider {
    private val storage = SecurePrefs(context)

    override fun getUsername(): String = storage.readValue("session.username")

    // Only one session is stored, so the username is not part of the lookup.
    override fun getPassword(username: String): String = storage.readValue("session.password")
    override fun getDisplayDomain(): String = storage.readValue("display_domain")

    override fun clearSession() {
        // Removes every entry in the preferences file, not only the three keys read here.
        storage.prefs.edit { clear() }
    }
}
