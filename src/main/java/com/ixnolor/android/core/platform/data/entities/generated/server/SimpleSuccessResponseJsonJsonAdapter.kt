/*
 * Converts SimpleSuccessResponseJson to and from JSON through Moshi, reading an optional error
 * object and a required success flag. error uses a seen flag so an explicit null is kept. success
 * rejects null and otherwise keeps the model's initial false. toJson writes both keys in the
 * options table's order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SimpleSuccessResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SimpleSuccessResponseJson>() {

    private val options = JsonReader.Options.of("error", "success")

    private val errorAdapter: JsonAdapter<ApiErrorJson> =
        moshi.adapter(ApiErrorJson::class.java, emptySet(), "_error")

    /**
     * The primitive boolean class is requested here, unlike the boxed class used for nullable
     * flags elsewhere, because success is never null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "success")

    override fun fromJson(reader: JsonReader): SimpleSuccessResponseJson {
        reader.beginObject()

        val result = SimpleSuccessResponseJson()
        var error: ApiErrorJson? = null
        var success: Boolean? = null

        // Only error needs a seen flag; a null success local can only mean the key never appeared,
        // because a present null is rejected.
        var set0 = 0

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    error = errorAdapter.fromJson(reader)
                    set0 = 1
                }
                1 -> {
                    // {"success": null} fails here with the exception built by Util.unexpectedNull
                    // instead of silently meaning false.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        result.error = if (set0 == 0) result.error else error
        // A missing "success" keeps the initial false. For example, {"error": {"message": "x"}}
        // yields success = false with that error set.
        result.success = success ?: result.success
        return result
    }

    override fun toJson(writer: JsonWriter, value_: SimpleSuccessResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.name("success")
        // success is always written, since the model field cannot be null.
        booleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SimpleSuccessResponseJson)"
}
