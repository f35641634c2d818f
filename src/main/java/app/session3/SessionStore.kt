/*
 * Holds the login session, which is the credentials, the token and the PHP session cookie,
 * persisted in a KeyValueStore. The constructor marks the first run by writing a flag, then loads
 * all four values from the store. The token and cookie setters write through at once, credentials
 * reach the store only through setCredentials, and clear removes all four values from both the
 * store and memory.
 */
package app.session3

import download.DownloadItem
import storage.KeyValueStore
import wj.SessionCredentials

class SessionStore(
    val config: DownloadItem,
    val keyValueStore: KeyValueStore
) : SessionCredentials {
    override var isFirstRun = false
    override var username: String? = null
    override var password: String? = null

    // Held apart from the properties so that loading and clearing do not write back to the store
    private var tokenValue: String? = null
    private var phpSessionCookieValue: String? = null

    override var token: String?
        get() = tokenValue
        set(value) {
            tokenValue = value
            keyValueStore.put("session.token", value)
        }
    override var phpSessionCookie: String?
        get() = phpSessionCookieValue
        set(value) {
            phpSessionCookieValue = value
            keyValueStore.put(
                "session.phpSessionCookieValue",
                value
            )
        }

    init {
        val hasRunAtLeastOnce = keyValueStore.getString("hasRunAtLeastOnce")
        // The run counts as the first only while the flag is missing or empty; writing it makes
        // every later construction see it as set.
        if (hasRunAtLeastOnce.isNullOrEmpty()) {
            isFirstRun = true
            keyValueStore.put("hasRunAtLeastOnce", "1")
        }
        username = keyValueStore.getString("session.username")
        password = keyValueStore.getString("session.password")
        tokenValue = keyValueStore.getString("session.token")
        phpSessionCookieValue = keyValueStore.getString("session.phpSessionCookieValue")
    }

    override fun setCredentials(username: String, password: String) {
        this.username = username
        this.password = password
        keyValueStore.put("session.username", username)
        keyValueStore.put("session.password", password)
    }

    /**
     * The first-run flag is left in place, so the next construction does not set isFirstRun again.
     */
    override fun clear() {
        keyValueStore.remove("session.username")
        keyValueStore.remove("session.password")
        keyValueStore.remove("session.token")
        keyValueStore.remove("session.phpSessionCookieValue")
        username = null
        password = null
        tokenValue = null
        phpSessionCookieValue = null
    }

    override val usernameHash: String
        get() {
            // Yields the lowercased username, with null taken as empty, followed by one of two
            // fixed suffixes picked by config.isLegacy(); no hashing happens here, so a user "Bob"
            // gives "bob" plus the suffix.
            var usernameString: String =
                (if (username == null) "" else username).toString()
            usernameString = usernameString.lowercase()
            usernameString = if (config.isLegacy()) {
                usernameString + "hYxd+OaEg5tOJ9ooD5BPCdjnfIxZK4ZjGez6oLqsUwAl/2VXo14TZskpX1ZFhTBBL5EFBkmwuwsLOWLLlocX3Ys6hyE5llj/FsoSWcFvTGawVYgDRzgFpIqvPG8u/tnBWkXzUWGCiorQLCdrARsXAqUx1VzN7PGoxrVy9hC7YhQ="
            } else {
                usernameString + "im^wi@gg%h\$@nj*6w5%\$cnw!6s%&lsp*69!j7ij"
            }
            return usernameString
        }
}
