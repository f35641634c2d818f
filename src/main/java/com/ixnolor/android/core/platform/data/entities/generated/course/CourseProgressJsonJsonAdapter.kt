/*
 * Converts between CourseProgressJson instances and JSON objects with the counters completed,
 * failed, in_progress and not_started, using one nullable Int adapter for all four. fromJson reads
 * keys in any order, remembering which ones appeared, then copies them onto a new instance. toJson
 * writes all four keys in alphabetical order. Both directions are typed Any?, so the parsed value
 * reaches callers as an Object.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CourseProgressJsonJsonAdapter(moshi: Moshi) : JsonAdapter<Any?>() {
    /**
     * selectName indices follow this order, from 0 for completed to 3 for not_started, and the
     * nested checks in fromJson are tied to them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "completed",
        "failed",
        "in_progress",
        "not_started"
    )

    private val integerAdapter: JsonAdapter<Int?>

    init {
        integerAdapter = moshi.adapter(Int::class.javaObjectType, emptySet<Annotation>(), "completed")
    }

    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var completed: Int? = null
        var failed: Int? = null
        var inProgress: Int? = null
        var notStarted: Int? = null
        var completedSet = false
        var failedSet = false
        var inProgressSet = false
        var notStartedSet = false
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            // The nested ifs act as a dispatch on index: -1 skips, 0 is completed, 1 failed, 2
            // in_progress and 3 not_started. For example, "in_progress" gives 2, passes the checks
            // against -1, 0 and 1, and lands in the else branch of the index != 2 test.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {
                                notStarted = integerAdapter.fromJson(reader)
                                notStartedSet = true
                            }
                        } else {
                            inProgress = integerAdapter.fromJson(reader)
                            inProgressSet = true
                        }
                    } else {
                        failed = integerAdapter.fromJson(reader)
                        failedSet = true
                    }
                } else {
                    completed = integerAdapter.fromJson(reader)
                    completedSet = true
                }
            } else {
                // Unknown name: skip it together with its value.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Absent keys keep the constructor defaults, which are all null, and an explicit JSON null
        // also leaves null. The flags therefore only matter if a default changes.
        val json = CourseProgressJson()
        val resolvedCompleted = if (completedSet) completed else json.completed
        val resolvedFailed = if (failedSet) failed else json.failed
        val resolvedInProgress = if (inProgressSet) inProgress else json.inProgress
        val resolvedNotStarted = if (notStartedSet) notStarted else json.notStarted
        json.completed = resolvedCompleted
        json.failed = resolvedFailed
        json.inProgress = resolvedInProgress
        json.notStarted = resolvedNotStarted
        return json
    }

    override fun toJson(writer: JsonWriter, obj: Any?) {
        obj as CourseProgressJson?
        if (obj == null) {
            // Null input is refused here; any other type has already failed on the cast above.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("completed")
        integerAdapter.toJson(writer, obj.completed)
        writer.name("failed")
        integerAdapter.toJson(writer, obj.failed)
        writer.name("in_progress")
        integerAdapter.toJson(writer, obj.inProgress)
        writer.name("not_started")
        integerAdapter.toJson(writer, obj.notStarted)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CourseProgressJson)"
    }
}
