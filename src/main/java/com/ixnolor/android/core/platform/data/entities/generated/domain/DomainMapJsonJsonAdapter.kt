/*
 * Converts DomainMapJson to and from JSON for Moshi. fromJson reads error and domain in one pass,
 * decoding the error object with whichever adapter Moshi resolves for ApiErrorJson. It builds the
 * result only after the object closes. toJson writes error, then domain.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.ixnolor.android.core.platform.data.entities.generated.server.ApiErrorJson

class DomainMapJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DomainMapJson>() {
    /**
     * Index 0 is error and 1 is domain, the reverse of the class's field order; the when branches
     * follow this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error", "domain")

    private val nullableApiErrorJsonAdapter: JsonAdapter<ApiErrorJson?> = moshi.adapter(ApiErrorJson::class.java, emptySet(),
        "_error")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "domain")

    override fun toString(): String = "GeneratedJsonAdapter(DomainMapJson)"

    override fun fromJson(reader: JsonReader): DomainMapJson {
        reader.beginObject()
        var error: ApiErrorJson? = null
        var domain: String? = null
        var errorSet = 0
        var domainSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    error = this.nullableApiErrorJsonAdapter.fromJson(reader)
                    errorSet = 1
                }
                1 -> {
                    domain = this.nullableStringAdapter.fromJson(reader)
                    domainSet = 1
                }
            }
        }
        reader.endObject()
        var result = DomainMapJson()
        // The Set flags keep absent keys at the constructor's null; e.g. {"domain":"x"} yields
        // domain "x" and error null, and so does {"error":null,"domain":"x"}.
        result.error = if (errorSet != 0) error else result.error
        result.domain = if (domainSet != 0) domain else result.domain
        return result
    }

    override fun toJson(writer: JsonWriter, value_: DomainMapJson?) {
        // Fails before beginObject, so nothing is written for a null value_.
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("error")
        this.nullableApiErrorJsonAdapter.toJson(writer, value_.error)
        writer.name("domain")
        this.nullableStringAdapter.toJson(writer, value_.domain)
        writer.endObject()
    }
}
