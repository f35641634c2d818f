/*
 * Converts ApiErrorJson to and from JSON through Moshi, reading a nullable message string and a
 * required ActionConfig type. The two keys are handled differently: message uses a seen flag so an
 * explicit null is kept, while type rejects null and otherwise keeps the model's initial value.
 * toJson writes both keys in the table's order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import errors.ActionConfig

class ApiErrorJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiErrorJson>() {

    private val options = JsonReader.Options.of("message", "type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    /**
     * The ActionConfig adapter comes from the Moshi instance, so how each type string maps to a
     * constant is decided there, not here.
     */
    private val typeAdapter: JsonAdapter<ActionConfig> =
        moshi.adapter(ActionConfig::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): ApiErrorJson {
        reader.beginObject()
        val result = ApiErrorJson()
        var message: String? = null
        var type: ActionConfig? = null

        // Only message needs a seen flag. For type, the null check below means a null local can
        // only mean the key never appeared.
        var set0 = 0

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    message = stringAdapter.fromJson(reader)
                    set0 = 1
                }
                1 -> {
                    // {"type": null} fails here with the exception built by Util.unexpectedNull,
                    // naming the field and the reader's path, instead of falling back to the
                    // initial type.
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        result.message = if (set0 == 0) result.message else message
        // When "type" is absent, the initial ActionConfig.unknown stays. For example, {"message":
        // "x"} gives message "x" and type unknown.
        result.type = type ?: result.type
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ApiErrorJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiErrorJson)"
}
