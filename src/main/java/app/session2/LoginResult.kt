/*
 * Failure causes carried by DomainResult.Failure; General wraps a Throwable, and SsoFailure wraps
 * a SignInErrorCode.
 */
package app.session2

import app.signin.SignInErrorCode

sealed class LoginResult {
    data class General(val throwable: Throwable): LoginResult()

    object Cancelled: LoginResult()

    object Timeout: LoginResult()

    object Offline: LoginResult()

    object Unknown : LoginResult()

    data class SsoFailure(val code: SignInErrorCode) : LoginResult()
}
