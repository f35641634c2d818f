/*
 * Reads and writes the scorm_extra JSON object as ScormExtraJson. fromJson walks the object once,
 * matching keys by their index in options. It holds each value in a local, along with a flag that
 * records whether the key appeared. It then builds the result with the no-arg constructor and
 * copies only the flagged values, so missing keys leave the constructor defaults in place. toJson
 * writes all seven keys in the same order as options. The two lists go through list adapters that
 * Moshi builds around the element adapters for InteractionsJson and ObjectivesJson.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ScormExtraJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScormExtraJson>() {

    /**
     * The index in this list is the branch number in fromJson. Reordering the names without
     * renumbering the branches sends values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("interactions", "objectives", "lesson_location", "lesson_status", "session_time", "suspend_data", "total_time")

    /**
     * Resolved once, in the constructor. Moshi must be able to supply an adapter for
     * InteractionsJson when this adapter is built, or the constructor throws.
     */
    private val interactionsAdapter: JsonAdapter<List<InteractionsJson>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, InteractionsJson::class.java),
        emptySet(), "_interactions"
    )

    private val objectivesAdapter: JsonAdapter<List<ObjectivesJson>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ObjectivesJson::class.java),
        emptySet(), "_objectives"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "lesson_location")

    /**
     * total_time is read as an Int here, while ScormJsonJsonAdapter reads its own total_time as a
     * String.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "total_time")

    override fun fromJson(reader: JsonReader): ScormExtraJson {
        var interactions: List<InteractionsJson>? = null
        var objectives: List<ObjectivesJson>? = null
        var lesson_location: String? = null
        var lesson_status: String? = null
        var session_time: String? = null
        var suspend_data: String? = null
        var total_time: Int? = null

        // The flags separate an absent key from one present with a JSON null. Both leave the local
        // null, but only a present key overwrites the default.
        var interactions_set = false
        var objectives_set = false
        var lesson_location_set = false
        var lesson_status_set = false
        var session_time_set = false
        var suspend_data_set = false
        var total_time_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, and the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    interactions = interactionsAdapter.fromJson(reader)
                    interactions_set = true
                }
                1 -> {
                    objectives = objectivesAdapter.fromJson(reader)
                    objectives_set = true
                }
                2 -> {
                    lesson_location = stringAdapter.fromJson(reader)
                    lesson_location_set = true
                }
                3 -> {
                    lesson_status = stringAdapter.fromJson(reader)
                    lesson_status_set = true
                }
                4 -> {
                    session_time = stringAdapter.fromJson(reader)
                    session_time_set = true
                }
                5 -> {
                    suspend_data = stringAdapter.fromJson(reader)
                    suspend_data_set = true
                }
                6 -> {
                    total_time = integerAdapter.fromJson(reader)
                    total_time_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole value, nested objects and arrays included, so an
                    // unknown key never leaves the reader in the wrong place.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"total_time": 90} gives totalTime = 90 and leaves the other six properties at
        // their defaults.
        return ScormExtraJson().apply {
            this.interactions = if (interactions_set) interactions else this.interactions
            this.objectives = if (objectives_set) objectives else this.objectives
            this.lessonLocation = if (lesson_location_set) lesson_location else this.lessonLocation
            this.lessonStatus = if (lesson_status_set) lesson_status else this.lessonStatus
            this.sessionTime = if (session_time_set) session_time else this.sessionTime
            this.suspendData = if (suspend_data_set) suspend_data else this.suspendData
            this.totalTime = if (total_time_set) total_time else this.totalTime
        }
    }

    override fun toJson(writer: JsonWriter, value_: ScormExtraJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null. Whether those entries stay in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("interactions")
        interactionsAdapter.toJson(writer, value_.interactions)
        writer.name("objectives")
        objectivesAdapter.toJson(writer, value_.objectives)
        writer.name("lesson_location")
        stringAdapter.toJson(writer, value_.lessonLocation)
        writer.name("lesson_status")
        stringAdapter.toJson(writer, value_.lessonStatus)
        writer.name("session_time")
        stringAdapter.toJson(writer, value_.sessionTime)
        writer.name("suspend_data")
        stringAdapter.toJson(writer, value_.suspendData)
        writer.name("total_time")
        integerAdapter.toJson(writer, value_.totalTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ScormExtraJson)"
}
