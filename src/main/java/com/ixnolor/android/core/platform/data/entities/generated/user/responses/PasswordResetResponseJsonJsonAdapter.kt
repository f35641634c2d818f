/*
 * Converts between a JSON object and PasswordResetResponseJson. fromJson walks the object's keys,
 * matches each against options and fills a fresh instance. toJson writes the single "success" key
 * back. Both directions use the one Boolean adapter that Moshi supplies when this adapter is
 * constructed.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class PasswordResetResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PasswordResetResponseJson>() {

    /**
     * selectName returns 0 for "success" because of its position in this list, and the when
     * branches in fromJson rely on that index.
     */
    val options: JsonReader.Options = JsonReader.Options.of("success")

    val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "success")

    override fun fromJson(reader: JsonReader): PasswordResetResponseJson {
        reader.beginObject()
        var success: Boolean? = null
        var success_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
        // Any key other than "success" comes back as -1, and its name and value are both skipped,
        // so extra fields in the reply are ignored.
        reader.skipName()
        reader.skipValue()
            }
            0 -> {
        success = nullableBooleanAdapter.fromJson(reader)
        success_set = true
            }
            }
        }
        reader.endObject()
        return PasswordResetResponseJson().apply {
            // The _set flag tells a missing key apart from one that was read, so an absent
            // "success" leaves the default null in place. If the key appears twice, the later
            // value wins.
            this.success = if (success_set) success else this.success
        }
    }

    override fun toJson(writer: JsonWriter, value: PasswordResetResponseJson?) {
        if (value == null) {
            // This adapter does not accept a null object; callers that may pass null need the
            // nullSafe wrapper named in the message.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    /**
     * Yields a fixed label with the class name in parentheses. The 54 only presizes the builder.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("PasswordResetResponseJson")
        append(')')
    }
}
