/*
 * Interface for reading a stored username, the password for a given username and a display domain,
 * and for clearing the session.
 */
package credentials

/**
 * Reads the credentials a former version of the app kept (app.secure.SessionStore).
 */
interface CredentialsProvider {
    fun getUsername(): String

    fun getPassword(username: String): String

    fun getDisplayDomain(): String

    fun clearSession()
}
