package content

/**
 * Stores the basic, authentication credentials
 */
interface CredentialStore {

    /**
     * Returns the user name the app is logged in with.
     * @return this session's logged in username.
     */
    fun getUsername(): String?

    /**
     * Returns the password of the currently logged in user.
     * @return the user's password.
     */
    fun getPassword(): String?

    /**
     * Returns the stored user token
     */
    fun getStoredToken(): String?


    fun setToken(value: String?)
    /**
     * Gets the customer's domain.
     * @return the customer's domain
     */
    fun getDomain(): String?

    fun setDomain(value: String?)

    /**
     * Gets the session key of the currently logged in user.
     * @return the session key.
     */
    fun getSessionKey(): String?

    fun setSessionKey(session: String?)

    /**
     *  clears the credentials of the session.
     */
    fun clearCredentials()
}
