/*
 * Two-case result: Idle with no payload, or Error carrying an ActionError.
 */
package app.session2

import app.model3.ActionError

sealed class AuthResult {
    object Idle : AuthResult()
    data class Error(val error: ActionError) : AuthResult()
}
