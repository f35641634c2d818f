/*
 * Reads and writes UnitCompatibilityJson as a JSON object whose only known key is url. fromJson
 * skips every other key along with its value. It copies url onto a new object only if the key
 * appeared, and keeps the constructor default otherwise. toJson always writes the url key.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UnitCompatibilityJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UnitCompatibilityJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): UnitCompatibilityJson {
        var url: String? = null

        // Separates an absent url from an explicit JSON null; only the explicit null replaces the
        // default.
        var url_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    url_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return UnitCompatibilityJson().apply {
            this.url = if (url_set) url else this.url
        }
    }

    override fun toJson(writer: JsonWriter, value_: UnitCompatibilityJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether a null url is written as JSON null or left out depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UnitCompatibilityJson)"
}
