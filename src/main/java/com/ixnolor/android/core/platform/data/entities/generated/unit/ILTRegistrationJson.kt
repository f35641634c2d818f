package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass
import app.model3.Progress

/**
 * Holds registration state for an event and implements Progress through both properties.
 */
@JsonClass(generateAdapter = true)
class ILTRegistrationJson(
    override var registered: Boolean? = null,
    override var registered_timestamp: Int? = null
) : Progress {
}
