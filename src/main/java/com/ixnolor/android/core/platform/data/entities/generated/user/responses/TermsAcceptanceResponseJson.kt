/*
 * Carries one nullable accepted flag, which its adapter binds to the JSON key "accepted", and
 * exposes it through TermsAcceptanceResponse.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.domain.entities.user.responses.TermsAcceptanceResponse

@JsonClass(generateAdapter = true)
class TermsAcceptanceResponseJson : TermsAcceptanceResponse {

    override var accepted: Boolean? = null
}
