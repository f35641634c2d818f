/*
 * Converts between a JSON object and TermsResponseJson. A shared Boolean adapter handles
 * "accepted" and "terms", and a String adapter handles "terms_text"; both are taken from Moshi
 * once, at construction. fromJson collects values in locals as keys arrive in any order, then
 * copies the ones it saw onto a new instance. toJson writes all three keys.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class TermsResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TermsResponseJson>() {

    /**
     * These positions 0, 1 and 2 are what selectName returns and what the when in fromJson
     * dispatches on, so this list and the branches must change together.
     */
    val options: JsonReader.Options = JsonReader.Options.of("accepted",
            "terms",
            "terms_text")

    /**
     * It serves both "accepted" and "terms", although it is created under the first of those
     * names.
     */
    val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "accepted")

    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "terms_text")

    override fun fromJson(reader: JsonReader): TermsResponseJson {
        reader.beginObject()
        var accepted: Boolean? = null
        var accepted_set = false
        var terms: Boolean? = null
        var terms_set = false
        // The local is named termsText while the property is terms_text; the apply block below
        // links the two.
        var termsText: String? = null
        var termsText_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
        reader.skipName()
        // An unknown key is skipped along with its value, including any nested structure.
        reader.skipValue()
            }
            0 -> {
        accepted = nullableBooleanAdapter.fromJson(reader)
        accepted_set = true
            }
            1 -> {
        terms = nullableBooleanAdapter.fromJson(reader)
        terms_set = true
            }
            2 -> {
        termsText = nullableStringAdapter.fromJson(reader)
        termsText_set = true
            }
            }
        }
        reader.endObject()
        return TermsResponseJson().apply {
            this.accepted = if (accepted_set) accepted else this.accepted
            this.terms = if (terms_set) terms else this.terms
            // Only keys that were read replace the defaults. For example, {"terms":true} yields
            // terms = true, with accepted and terms_text still null.
            this.terms_text = if (termsText_set) termsText else this.terms_text
        }
    }

    override fun toJson(writer: JsonWriter, value: TermsResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the order accepted, terms, terms_text, which follows options rather
        // than the property order in TermsResponseJson.
        writer.name("accepted")
        nullableBooleanAdapter.toJson(writer, value.accepted)
        writer.name("terms")
        nullableBooleanAdapter.toJson(writer, value.terms)
        writer.name("terms_text")
        nullableStringAdapter.toJson(writer, value.terms_text)
        writer.endObject()
    }

    /**
     * Returns the adapter label around TermsResponseJson. The 41 only sets the builder's starting
     * capacity.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("TermsResponseJson")
        append(')')
    }
}
