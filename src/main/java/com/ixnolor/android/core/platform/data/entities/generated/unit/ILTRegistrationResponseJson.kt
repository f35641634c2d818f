/*
 * Holds a registration reply: the success flag, nested registration and error objects, action,
 * event_id and unit_id. As a DownloadEvent, isFinished returns success and getCapacity returns
 * unit_id.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.DownloadEvent
import app.model3.Holder
import app.model3.RegistrationAction

@JsonClass(generateAdapter = true)
class ILTRegistrationResponseJson(
    var success: Boolean? = null,
    @property:Json(name = "registration")
    var _registration: ILTRegistrationJson? = null,
    var action: RegistrationAction? = null,
    @get:JvmName("event_id")
    var event_id: Int? = null,
    @property:Json(name = "error")
    var _error: ILTRegistrationErrorJson? = null,
    var unit_id: Int? = null
) : DownloadEvent {
    /**
     * Returns null when there is no error; a present error is returned as the Holder it
     * implements.
     */
    override fun getSettings(): Holder? = _error as? Holder
    override fun isFinished(): Boolean? = success
    override fun getEvent_id(): Int? = event_id
    override fun getCapacity(): Int? = unit_id
    override fun getRegistration(): RegistrationAction? = action
}
