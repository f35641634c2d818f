/*
 * A closed result: either the token string or one error code, never both.
 */
package app.signin

/**
 * What the SSO screen hands back to the login screen: the session token it caught, or the error
 * the server reported.
 */
sealed class Session2 {
    data class Token(val token: String) : Session2()
    data class Error(val code: SignInErrorCode) : Session2()
}
