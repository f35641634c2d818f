/*
 * Maps registration replies to an AuthResult by reading only the first reply.
 */
package app.courses

import app.model3.ActionError
import app.model3.DownloadEvent
import app.session2.AuthResult

/**
 * The server's reply to a session registration: idle unless its first entry is unfinished, which
 * gives the entry's error (unknown when it names none).
 */
internal fun registrationResult(replies: List<DownloadEvent>): AuthResult {
    val reply = replies.firstOrNull()
    // An empty list, a finished entry or a null finished state all give Idle; only an explicit
    // false gives an error.
    if (reply == null || reply.isFinished() != false) {
        return AuthResult.Idle
    }
    return AuthResult.Error(reply.getSettings()?.getSettings() ?: ActionError.unknown)
}
