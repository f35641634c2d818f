package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass
import app.model3.Event
import app.model3.RegistrationAction

/**
 * The body of a registration call. All three fields can be left null by default.
 */
@JsonClass(generateAdapter = true)
class ILTRegistrationRequestJson(
    override var action: RegistrationAction? = null,
    override var event_id: Int? = null,
    override var unit_id: Int? = null
) : Event {
}
