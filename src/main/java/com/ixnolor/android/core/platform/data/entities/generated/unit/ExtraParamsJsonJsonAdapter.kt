/*
 * Reads and writes ExtraParamsJson as a JSON object with only the key "scorm", whose value is
 * handled by the ScormJson adapter Moshi supplies. fromJson skips any other key and assigns _scorm
 * only when "scorm" was present, so an absent key keeps the default from ExtraParamsJson(). toJson
 * rejects a null value and always writes the key.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ExtraParamsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ExtraParamsJson>() {

    private val fieldOptions = JsonReader
        .Options.of("scorm")

    private val scormAdapter: JsonAdapter<ScormJson?> = moshi
        .adapter(
            ScormJson::class.java, emptySet(),
            "_scorm"
        )

    override fun fromJson(reader: JsonReader): ExtraParamsJson {
        reader.beginObject()
        var scorm: ScormJson? = null
        var scormSet = false
        while (reader.hasNext()) {
            when (reader.selectName(fieldOptions)) {
                -1 -> {
                    reader.skipName()
                    // A key other than "scorm" is dropped together with its entire value.
                    reader.skipValue()
                }

                0 -> {
                    scorm = scormAdapter.fromJson(reader)
                    scormSet = true
                }
            }
        }
        reader.endObject()
        return ExtraParamsJson().also {
            // A present "scorm": null stores null; a missing key leaves the constructor's default
            // in place.
            it._scorm = if (scormSet) scorm else it._scorm
        }
    }

    override fun toJson(writer: JsonWriter, value_: ExtraParamsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scorm")
        scormAdapter.toJson(writer, value_._scorm)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ExtraParamsJson)"
    }
}
