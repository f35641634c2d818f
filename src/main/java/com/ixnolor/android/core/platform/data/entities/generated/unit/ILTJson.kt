/*
 * Holds an optional instructor reply and an optional list of multisessions. getCounter returns the
 * reply only if it is a Counter, otherwise null; getPrerequisites returns a new list of the same
 * multisession objects, typed as Lesson, or null when no list is set.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.Counter
import app.model3.Lesson
import app.model3.Requirements
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
class ILTJson : Requirements {
    @Json(name = "instructor_reply")
    var _instructor_reply: InstructorReplyJson? = null

    override fun getCounter(): Counter? = _instructor_reply as? Counter

    @Json(name = "multisessions")
    var _multisessions: List<ILTMultisessionJson>? = null

    override fun getPrerequisites(): List<Lesson?>? = _multisessions?.map { it }?.toList()
}
