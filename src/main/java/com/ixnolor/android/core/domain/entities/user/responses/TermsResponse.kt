/*
 * All three fields are nullable and writable, so any of them may be absent.
 */
package com.ixnolor.android.core.domain.entities.user.responses

/**
 * Whether the platform has terms to accept, their text, and whether the user accepted them.
 */
interface TermsResponse {
    var terms: Boolean?
    var terms_text: String?
    var accepted: Boolean?
}
