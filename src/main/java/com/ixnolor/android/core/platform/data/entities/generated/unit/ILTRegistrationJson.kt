/*
 * Holds whether a user is registered and when. Through Progress, isDone and setDone map to
 * registered, and getProgress and setProgress map to registered_timestamp.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass
import app.model3.Progress

@JsonClass(generateAdapter = true)
class ILTRegistrationJson(
    var registered: Boolean? = null,
    var registered_timestamp: Int? = null
) : Progress {
    override fun setProgress(progress: Int?) {
        registered_timestamp = progress
    }
    override fun isDone(): Boolean? = registered
    override fun getProgress(): Int? = registered_timestamp
    override fun setDone(done: Boolean?) {
        registered = done
    }
}
