/*
 * Holds a registration request's action, event_id and unit_id. The Event getters return them, with
 * getCapacity answering unit_id.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass
import app.model3.Event
import app.model3.RegistrationAction

@JsonClass(generateAdapter = true)
class ILTRegistrationRequestJson(
    var action: RegistrationAction? = null,
    @get:JvmName("event_id")
    var event_id: Int? = null,
    var unit_id: Int? = null
) : Event {
    override fun getEvent_id(): Int? = event_id
    override fun getCapacity(): Int? = unit_id
    override fun getRegistration(): RegistrationAction? = action
}
