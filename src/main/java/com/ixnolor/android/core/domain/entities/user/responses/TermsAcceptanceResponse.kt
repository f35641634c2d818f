/*
 * A reply holding one nullable, writable accepted flag.
 */
package com.ixnolor.android.core.domain.entities.user.responses

/**
 * The reply to accepting the terms.
 */
interface TermsAcceptanceResponse {
    var accepted: Boolean?
}
