/*
 * Carries a registration error's type, message and code, and answers the Holder getSettings call
 * with the type field.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass
import app.model3.ActionError
import app.model3.Holder

@JsonClass(generateAdapter = true)
class ILTRegistrationErrorJson(
    var type: ActionError? = null,
    var message: String? = null,
    var code: Int? = null
) : Holder {
    override fun getSettings(): ActionError? = type
}
