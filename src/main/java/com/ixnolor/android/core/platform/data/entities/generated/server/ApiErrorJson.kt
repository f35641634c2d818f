/*
 * Error payload: an optional message and a non-null type that starts as ActionConfig.unknown and
 * fills the ErrorDetail role.
 */
package com.ixnolor.android.core.platform.data.entities.generated.server

import com.squareup.moshi.JsonClass
import errors.ActionConfig
import errors.ErrorDetail

@JsonClass(generateAdapter = true)
class ApiErrorJson : ErrorDetail {
    var message: String? = null
    override var type: ActionConfig = ActionConfig.unknown
}
