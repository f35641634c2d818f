/*
 * Holds a terms flag, the terms text and an accepted flag, all nullable, bound by its adapter to
 * JSON keys of the same names.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.domain.entities.user.responses.TermsResponse

@JsonClass(generateAdapter = true)
class TermsResponseJson : TermsResponse {

    override var terms: Boolean? = null

    override var terms_text: String? = null

    override var accepted: Boolean? = null
}
