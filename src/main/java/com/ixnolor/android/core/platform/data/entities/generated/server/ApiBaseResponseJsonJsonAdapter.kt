/*
 * Converts ApiBaseResponseJson to and from JSON through Moshi, mapping only the "error" key to an
 * ApiErrorJson. Any other key is skipped.
 */
package com.ixnolor.android.core.platform.data.entities.generated.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiBaseResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiBaseResponseJson>() {

    private val options = JsonReader.Options.of("error")

    private val errorAdapter: JsonAdapter<ApiErrorJson> =
        moshi.adapter(ApiErrorJson::class.java, emptySet(), "_error")

    override fun fromJson(reader: JsonReader): ApiBaseResponseJson {
        reader.beginObject()

        val result = ApiBaseResponseJson()
        var error: ApiErrorJson? = null

        // Set when "error" appears, even as {"error": null}. A missing key leaves the result's
        // initial error in place; since that starts as null, both cases end with a null error.
        var set0 = 0

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    error = errorAdapter.fromJson(reader)
                    set0 = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the whole value lets a full response body with other fields be read
                    // just for its error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        result.error = if (set0 == 0) result.error else error
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ApiBaseResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        // "error" is always written, with the null handed on to the error adapter when there is no
        // error.
        errorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiBaseResponseJson)"
}
