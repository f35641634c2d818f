/*
 * Reads and writes UnitDelayAvailabilityJson as a JSON object with keys available and
 * available_on. It uses a nullable Boolean adapter for the first key and a nullable Int adapter
 * for the second. fromJson stores each known key's value with a flag, and after endObject copies
 * only the flagged values onto a new object, so absent keys keep their defaults. toJson writes
 * both keys every time.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UnitDelayAvailabilityJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UnitDelayAvailabilityJson>() {

    /**
     * selectName returns 0 for available and 1 for available_on; the when branches rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("available", "available_on")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "available")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "available_on")

    override fun fromJson(reader: JsonReader): UnitDelayAvailabilityJson {
        var available: Boolean? = null
        var availableOn: Int? = null

        var available_set = false
        var availableOn_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    available = booleanAdapter.fromJson(reader)
                    available_set = true
                }
                1 -> {
                    availableOn = integerAdapter.fromJson(reader)
                    availableOn_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"available": true, "available_on": 5} sets available = true and availableOn =
        // 5, while an empty object leaves both at their defaults.
        return UnitDelayAvailabilityJson().apply {
            this.available = if (available_set) available else this.available
            this.availableOn = if (availableOn_set) availableOn else this.availableOn
        }
    }

    override fun toJson(writer: JsonWriter, value_: UnitDelayAvailabilityJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("available")
        booleanAdapter.toJson(writer, value_.available)
        writer.name("available_on")
        integerAdapter.toJson(writer, value_.availableOn)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UnitDelayAvailabilityJson)"
}
