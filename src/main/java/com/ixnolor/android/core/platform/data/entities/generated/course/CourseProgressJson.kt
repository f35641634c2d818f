/*
 * Holds four nullable counters that Moshi fills, exposed through Metrics getters: start reads
 * notStarted, end reads inProgress, attempts reads completed, and timeLimit reads failed.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.JsonClass
import app.progress.Metrics

@JsonClass(generateAdapter = true)
class CourseProgressJson : Metrics {

    var completed: Int? = null
    var notStarted: Int? = null
    var inProgress: Int? = null
    var failed: Int? = null
    override val start: Int?
        get() = this.notStarted
    override val end: Int?
        get() = this.inProgress
    override val attempts: Int?
        get() = this.completed
    override val timeLimit: Int?
        get() = this.failed
}
