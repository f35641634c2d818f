/*
 * Converts DomainSSOJson to and from JSON for Moshi, mapping the flat sso_-prefixed keys to the
 * unprefixed properties. fromJson reads the object once. It decodes the flag with a boxed Boolean
 * adapter, the type with an SsoType adapter and both strings with one shared string adapter. It
 * builds the result after endObject. toJson writes the four keys back in the order of the options
 * list.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DomainSSOJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DomainSSOJson>() {
    /**
     * fromJson's branches use these indices: sso_disable_normal_login 0, sso_integration_type 1,
     * sso_integration_type_label 2, sso_integration_url 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "sso_disable_normal_login",
            "sso_integration_type",
            "sso_integration_type_label",
            "sso_integration_url"
        )

    /**
     * Boolean::class.javaObjectType requests the boxed type, matching the nullable field rather
     * than a primitive boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
        "sso_disable_normal_login")

    private val nullableSsoTypeAdapter: JsonAdapter<app.report.SsoType?> = moshi.adapter(app.report.SsoType::class.java, emptySet(),
        "sso_integration_type")

    /**
     * Used for both sso_integration_type_label and sso_integration_url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "sso_integration_type_label")

    override fun toString(): String = "GeneratedJsonAdapter(DomainSSOJson)"

    override fun fromJson(reader: JsonReader): DomainSSOJson {
        reader.beginObject()
        var disableNormalLogin: Boolean? = null
        var integrationType: app.report.SsoType? = null
        var integrationTypeLabel: String? = null
        var integrationUrl: String? = null
        var disableNormalLoginSet = 0
        var integrationTypeSet = 0
        var integrationTypeLabelSet = 0
        var integrationUrlSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unmatched keys are skipped, so additional sso_ settings do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    disableNormalLogin = this.booleanAdapter.fromJson(reader)
                    disableNormalLoginSet = 1
                }
                1 -> {
                    integrationType = this.nullableSsoTypeAdapter.fromJson(reader)
                    integrationTypeSet = 1
                }
                2 -> {
                    integrationTypeLabel = this.nullableStringAdapter.fromJson(reader)
                    integrationTypeLabelSet = 1
                }
                3 -> {
                    integrationUrl = this.nullableStringAdapter.fromJson(reader)
                    integrationUrlSet = 1
                }
            }
        }
        reader.endObject()
        var result = DomainSSOJson()
        // The Set flags apply a present value, null included, and leave absent keys at the
        // constructor's null; e.g. {"sso_integration_url":"u"} sets only integrationUrl and leaves
        // the other three null.
        result.disableNormalLogin = if (disableNormalLoginSet != 0) disableNormalLogin else result.disableNormalLogin
        result.integrationType = if (integrationTypeSet != 0) integrationType else result.integrationType
        result.integrationTypeLabel = if (integrationTypeLabelSet != 0) integrationTypeLabel else
            result.integrationTypeLabel
        result.integrationUrl = if (integrationUrlSet != 0) integrationUrl else result.integrationUrl
        return result
    }

    override fun toJson(writer: JsonWriter, value_: DomainSSOJson?) {
        // Checked before any output, so a null value_ leaves the writer untouched.
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("sso_disable_normal_login")
        this.booleanAdapter.toJson(writer, value_.disableNormalLogin)
        writer.name("sso_integration_type")
        this.nullableSsoTypeAdapter.toJson(writer, value_.integrationType)
        writer.name("sso_integration_type_label")
        this.nullableStringAdapter.toJson(writer, value_.integrationTypeLabel)
        writer.name("sso_integration_url")
        this.nullableStringAdapter.toJson(writer, value_.integrationUrl)
        writer.endObject()
    }
}
