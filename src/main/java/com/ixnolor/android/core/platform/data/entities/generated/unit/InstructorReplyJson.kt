/*
 * Counter view of a graded reply: count returns graded_timestamp, total returns grade and status
 * returns comments, and each may be null.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass
import app.model3.Counter

@JsonClass(generateAdapter = true)
class InstructorReplyJson: Counter {
    var grade: Int? = null
    var comments: String? = null
    var graded_timestamp: Int? = null

    override val count: Int?
        get() = graded_timestamp

    override val total: Int?
        get() = grade

    override val status: String?
        get() = comments
}
