/*
 * Converts DomainSocialLoginJson to and from JSON for Moshi. fromJson reads facebook, google and
 * linkedin in one pass through a single shared boxed Boolean adapter and skips any other key.
 * After endObject it builds a fresh object and copies in the keys that appeared. toJson writes all
 * three keys in the same order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DomainSocialLoginJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DomainSocialLoginJson>() {
    /**
     * Indices 0 to 2 follow this order and must stay in step with the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("facebook", "google", "linkedin")

    /**
     * Nullable boxed Boolean adapter, shared by all three keys.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
        "facebook")

    override fun toString(): String = "GeneratedJsonAdapter(DomainSocialLoginJson)"

    override fun fromJson(reader: JsonReader): DomainSocialLoginJson {
        reader.beginObject()
        var facebook: Boolean? = null
        var google: Boolean? = null
        var linkedin: Boolean? = null
        var facebookSet = 0
        var googleSet = 0
        var linkedinSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    facebook = this.nullableBooleanAdapter.fromJson(reader)
                    facebookSet = 1
                }
                1 -> {
                    google = this.nullableBooleanAdapter.fromJson(reader)
                    googleSet = 1
                }
                2 -> {
                    linkedin = this.nullableBooleanAdapter.fromJson(reader)
                    linkedinSet = 1
                }
            }
        }
        reader.endObject()
        var result = DomainSocialLoginJson()
        // A present null and an absent key both end as null here, since the fields start null;
        // e.g. {"google":true} yields google true with facebook and linkedin null.
        result.facebook = if (facebookSet != 0) facebook else result.facebook
        result.google = if (googleSet != 0) google else result.google
        result.linkedin = if (linkedinSet != 0) linkedin else result.linkedin
        return result
    }

    override fun toJson(writer: JsonWriter, value_: DomainSocialLoginJson?) {
        // Thrown before beginObject, so nothing partial is written.
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("facebook")
        this.nullableBooleanAdapter.toJson(writer, value_.facebook)
        writer.name("google")
        this.nullableBooleanAdapter.toJson(writer, value_.google)
        writer.name("linkedin")
        this.nullableBooleanAdapter.toJson(writer, value_.linkedin)
        writer.endObject()
    }
}
