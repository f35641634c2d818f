/*
 * Carries one nullable success flag, which its adapter reads from and writes to JSON, and exposes
 * it through PasswordResetResponse.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.JsonClass
import com.ixnolor.android.core.domain.entities.user.responses.PasswordResetResponse

@JsonClass(generateAdapter = true)
class PasswordResetResponseJson : PasswordResetResponse {

    override var success: Boolean? = null
}
