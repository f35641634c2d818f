package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Detail
import app.model3.Format
import app.model3.Titled

/**
 * The id property defaults to 0 rather than null, so a session built without an id carries 0.
 */
@JsonClass(generateAdapter = true)
class ILTSessionJson(
    override var id: Int = 0,
    override var capacity: Int? = null,
    override var level: Int? = null,
    override var duration: Int? = null,
    override var position: Int? = null,
    override var score: Int? = null,
    override var schedule: Format? = null,
    override var name: String? = null,
    override var subtitle: String? = null,
    override var position2: Int? = null,
    override var description: String? = null,
    override var length: Int? = null,
    override var location: String? = null,
    override var author: String? = null,
    override var url: String? = null,
    @property:Json(name = "instructor")
    var _instructor: InstructorJson? = null,
    override var image: String? = null,
    override var code: String? = null,
    override var rating: Int? = null,
    override var isFree: Boolean? = null,
    override var seats: Int? = null
) : Detail {
    // Exposes the parsed instructor through the interface type; not serialized.
    @Transient
    override var media: Titled? = null
        get() = _instructor as? Titled
}
