/*
 * Reads and writes the top-level SCORM JSON object as ScormJson, and hands the nested scorm_extra
 * object to the adapter Moshi supplies for ScormExtraJson. fromJson makes one pass over the
 * object, matching keys by their index in options. It holds each value in a local with a flag that
 * records whether the key appeared. After endObject it fills a fresh ScormJson, copying only the
 * flagged values, so missing keys keep the constructor defaults. toJson writes all ten keys in the
 * order of options. The String adapter serves six of those keys, and the Boolean and Int adapters
 * one each.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScormJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScormJson>() {

    /**
     * Branch numbers in fromJson are positions in this list, from 0 for scorm_extra to 9 for
     * total_time. Keep them in step when adding or moving a key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scorm_extra", "commit_url", "datafromlms", "lesson_location", "lesson_status", "objectives", "student_id", "student_name", "suspend_data", "total_time")

    private val scormExtraAdapter: JsonAdapter<ScormExtraJson?> = moshi.adapter(ScormExtraJson::class.java, emptySet(), "_scorm_extra")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "commit_url")

    /**
     * objectives here is a single Boolean, unlike the objectives list inside scorm_extra.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "objectives")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "student_id")

    override fun fromJson(reader: JsonReader): ScormJson {
        var scorm_extra: ScormExtraJson? = null
        var commit_url: String? = null
        var datafromlms: String? = null
        var lesson_location: String? = null
        var lesson_status: String? = null
        var objectives: Boolean? = null
        var student_id: Int? = null
        var student_name: String? = null
        var suspend_data: String? = null
        var total_time: String? = null

        // The flags tell an absent key from one present with a JSON null. Only a present key, even
        // with a null value, replaces the default.
        var scorm_extra_set = false
        var commit_url_set = false
        var datafromlms_set = false
        var lesson_location_set = false
        var lesson_status_set = false
        var objectives_set = false
        var student_id_set = false
        var student_name_set = false
        var suspend_data_set = false
        var total_time_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The nested adapter consumes the entire scorm_extra object, its opening and
                    // closing braces included, before this loop asks for the next name.
                    scorm_extra = this@ScormJsonJsonAdapter.scormExtraAdapter.fromJson(reader)
                    scorm_extra_set = true
                }
                1 -> {
                    commit_url = stringAdapter.fromJson(reader)
                    commit_url_set = true
                }
                2 -> {
                    datafromlms = stringAdapter.fromJson(reader)
                    datafromlms_set = true
                }
                3 -> {
                    lesson_location = stringAdapter.fromJson(reader)
                    lesson_location_set = true
                }
                4 -> {
                    lesson_status = stringAdapter.fromJson(reader)
                    lesson_status_set = true
                }
                5 -> {
                    objectives = booleanAdapter.fromJson(reader)
                    objectives_set = true
                }
                6 -> {
                    student_id = integerAdapter.fromJson(reader)
                    student_id_set = true
                }
                7 -> {
                    student_name = stringAdapter.fromJson(reader)
                    student_name_set = true
                }
                8 -> {
                    suspend_data = stringAdapter.fromJson(reader)
                    suspend_data_set = true
                }
                9 -> {
                    total_time = stringAdapter.fromJson(reader)
                    total_time_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops an unknown value of any shape, nested objects and arrays
                    // included, so unknown keys are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"student_id": 12, "student_name": null} sets studentId = 12 and studentName =
        // null, and the other eight properties keep their defaults.
        return ScormJson().apply {
            this.scormExtra = if (scorm_extra_set) scorm_extra else this.scormExtra
            this.commitUrl = if (commit_url_set) commit_url else this.commitUrl
            this.dataFromLms = if (datafromlms_set) datafromlms else this.dataFromLms
            this.lessonLocation = if (lesson_location_set) lesson_location else this.lessonLocation
            this.lessonStatus = if (lesson_status_set) lesson_status else this.lessonStatus
            this.objectives = if (objectives_set) objectives else this.objectives
            this.studentId = if (student_id_set) student_id else this.studentId
            this.studentName = if (student_name_set) student_name else this.studentName
            this.suspendData = if (suspend_data_set) suspend_data else this.suspendData
            this.totalTime = if (total_time_set) total_time else this.totalTime
        }
    }

    override fun toJson(writer: JsonWriter, value_: ScormJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten names are written even when their values are null. Whether those entries stay in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("scorm_extra")
        this@ScormJsonJsonAdapter.scormExtraAdapter.toJson(writer, value_.scormExtra)
        writer.name("commit_url")
        stringAdapter.toJson(writer, value_.commitUrl)
        writer.name("datafromlms")
        stringAdapter.toJson(writer, value_.dataFromLms)
        writer.name("lesson_location")
        stringAdapter.toJson(writer, value_.lessonLocation)
        writer.name("lesson_status")
        stringAdapter.toJson(writer, value_.lessonStatus)
        writer.name("objectives")
        booleanAdapter.toJson(writer, value_.objectives)
        writer.name("student_id")
        integerAdapter.toJson(writer, value_.studentId)
        writer.name("student_name")
        stringAdapter.toJson(writer, value_.studentName)
        writer.name("suspend_data")
        stringAdapter.toJson(writer, value_.suspendData)
        writer.name("total_time")
        stringAdapter.toJson(writer, value_.totalTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ScormJson)"
}
