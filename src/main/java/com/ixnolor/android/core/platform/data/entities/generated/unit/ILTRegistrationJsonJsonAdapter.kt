/*
 * Maps ILTRegistrationJson to and from a two-key JSON object with registered and
 * registered_timestamp. fromJson reads the keys in any order into locals with presence flags,
 * skipping unknown ones, and fills a new instance once the object closes. toJson always writes
 * both keys, registered first.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Generated adapter for [ILTRegistrationJson]. */
internal class ILTRegistrationJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ILTRegistrationJson>() {
    /**
     * selectName returns 0 for registered and 1 for registered_timestamp, matching the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("registered", "registered_timestamp")

    /**
     * Boxed Boolean, so a JSON null is kept as null instead of failing.
     */
    private val registeredAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "registered")

    private val registeredTimestampAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "registered_timestamp")

    override fun fromJson(reader: JsonReader): ILTRegistrationJson {
        reader.beginObject()
        var registered: Boolean? = null
        var registeredTimestamp: Int? = null
        var registeredSet = 0
        var registeredTimestampSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // Dropping the unknown key and its entire value, nested parts included, leaves the
                // reader at the next key.
                reader.skipValue()
            }
                0 -> {
                registered = registeredAdapter.fromJson(reader)
                registeredSet = 1
            }
                1 -> {
                registeredTimestamp = registeredTimestampAdapter.fromJson(reader)
                registeredTimestampSet = 1
            }
            }
        }
        reader.endObject()
        // Both constructor defaults are null, so {} and {"registered": null} give the same result,
        // registered null. A repeated key keeps its last value.
        return ILTRegistrationJson().apply {
            this.registered = if (registeredSet != 0) registered else this.registered
            this.registered_timestamp = if (registeredTimestampSet != 0) registeredTimestamp else
                    this.registered_timestamp
        }
    }

    /**
     * A null value throws before anything is written; wrap with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value: ILTRegistrationJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("registered")
        this.registeredAdapter.toJson(writer, value.registered)
        writer.name("registered_timestamp")
        this.registeredTimestampAdapter.toJson(writer, value.registered_timestamp)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ILTRegistrationJson)"
}
