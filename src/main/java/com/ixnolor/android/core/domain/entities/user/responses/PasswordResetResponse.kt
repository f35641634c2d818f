/*
 * A reply holding one nullable, writable success flag.
 */
package com.ixnolor.android.core.domain.entities.user.responses

/**
 * The reply to a password reset request.
 */
interface PasswordResetResponse {
    var success: Boolean?
}
