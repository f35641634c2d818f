/*
 * Converts between a JSON object and TermsAcceptanceResponseJson. fromJson scans the object's
 * keys, keeps only "accepted" and builds a new instance from it. toJson writes that one key back.
 * One Boolean adapter, taken from Moshi at construction, does the value work in both directions.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class TermsAcceptanceResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TermsAcceptanceResponseJson>() {

    /**
     * There is a single entry, so selectName yields 0 for "accepted" and -1 for every other key.
     */
    val options: JsonReader.Options = JsonReader.Options.of("accepted")

    val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "accepted")

    override fun fromJson(reader: JsonReader): TermsAcceptanceResponseJson {
        reader.beginObject()
        var accepted: Boolean? = null
        var accepted_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
        // An unrecognised key has its name and its whole value consumed, so the loop resumes at
        // the next key.
        reader.skipName()
        reader.skipValue()
            }
            0 -> {
        accepted = nullableBooleanAdapter.fromJson(reader)
        accepted_set = true
            }
            }
        }
        reader.endObject()
        return TermsAcceptanceResponseJson().apply {
            // The value is assigned only if "accepted" was present. An empty object {} therefore
            // yields accepted = null, and {"accepted":false} yields false.
            this.accepted = if (accepted_set) accepted else this.accepted
        }
    }

    override fun toJson(writer: JsonWriter, value: TermsAcceptanceResponseJson?) {
        // Passing null here throws; nullable values must go through the nullSafe wrapper that the
        // message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accepted")
        nullableBooleanAdapter.toJson(writer, value.accepted)
        writer.endObject()
    }

    /**
     * Produces the adapter label with TermsAcceptanceResponseJson in parentheses. The 54 is only a
     * capacity hint.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("TermsAcceptanceResponseJson")
        append(')')
    }
}
