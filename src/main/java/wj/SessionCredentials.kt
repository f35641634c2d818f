/*
 * A contract for reading and writing the session's first-run flag, credentials, token and cookie,
 * for setting both credentials in one call, for clearing them, and for a derived username hash.
 */
package wj

/**
 * The signed-in user's session: credentials, token and cookie, kept by app.session3.SessionStore.
 */
interface SessionCredentials {
    var isFirstRun: Boolean
    var username: String?
    var password: String?
    var token: String?
    var phpSessionCookie: String?

    fun setCredentials(username: String, password: String)

    fun clear()

    /**
     * The lowercased username with a fixed suffix; app.security.AesStringCipher derives its key
     * from it.
     */
    val usernameHash: String
}
