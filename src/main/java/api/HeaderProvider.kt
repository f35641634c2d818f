/*
 * Callers pass the request's authentication; buildHeaders gives all headers for it, and getHeader
 * gives one named header or null.
 */
package api

/**
 * Builds the headers sent with every request to the platform.
 */
interface HeaderProvider {

    fun buildHeaders(auth: Auth?): Map<String, String>

    fun getHeader(auth: Auth?, header: HeaderName): String?

    /**
     * How a request authenticates: with a user name and password, with the signed-in session, or not at all.
     */
    sealed class Auth {
        class Basic(val username: String, val password: String) : Auth()
        // Session and Anonymous carry no data, so each is an object.
        object Session : Auth()
        object Anonymous : Auth()
    }

    enum class HeaderName {
        Authorization,
    }
}
