/*
 * Converts between AvailabilityJson instances and JSON objects with the keys from_timestamp,
 * retain_when_completed and to_timestamp, using Moshi's adapters for boxed Int and Boolean.
 * fromJson reads the keys in any order into locals, each with a flag recording that it appeared.
 * It then copies them onto a freshly constructed instance. toJson writes the three keys back in
 * the same fixed order. Both directions are typed Any?, so the parsed value reaches callers as an
 * Object that must be cast.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AvailabilityJsonJsonAdapter(moshi: Moshi) : JsonAdapter<Any?>() {
    /**
     * selectName returns the position of a matched name in this list, so the when branches in
     * fromJson depend on this exact order. Adding or reordering a key means renumbering them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "from_timestamp", "retain_when_completed", "to_timestamp"
    )
    private val integerAdapter: JsonAdapter<Int?>
    private val booleanAdapter: JsonAdapter<Boolean?>

    init {
        val emptySet: Set<Annotation> = emptySet()
        // One nullable Int adapter serves both timestamp keys; the third argument only names the
        // lookup in Moshi's error messages.
        integerAdapter = moshi.adapter(Int::class.javaObjectType, emptySet, "from_timestamp")
        booleanAdapter = moshi.adapter(Boolean::class.javaObjectType, emptySet, "retain_when_completed")
    }

    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var fromTimestamp: Int? = null
        var retainWhenCompleted: Boolean? = null
        var toTimestamp: Int? = null
        // The flags separate a missing key from an explicit null. A missing key keeps the
        // instance's default, while "to_timestamp": null writes null. Because every default is
        // null, both cases currently end as null.
        var fromTimestampSet = false
        var retainWhenCompletedSet = false
        var toTimestampSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fromTimestamp = integerAdapter.fromJson(reader)
                    fromTimestampSet = true
                }
                1 -> {
                    retainWhenCompleted = booleanAdapter.fromJson(reader)
                    retainWhenCompletedSet = true
                }
                2 -> {
                    toTimestamp = integerAdapter.fromJson(reader)
                    toTimestampSet = true
                }
            }
        }
        reader.endObject()
        val json = AvailabilityJson()
        val resolvedFromTimestamp = if (fromTimestampSet) fromTimestamp else json.fromTimestamp
        val resolvedRetainWhenCompleted = if (retainWhenCompletedSet) retainWhenCompleted else json.retainWhenCompleted
        val resolvedToTimestamp = if (toTimestampSet) toTimestamp else json.toTimestamp
        json.fromTimestamp = resolvedFromTimestamp
        json.retainWhenCompleted = resolvedRetainWhenCompleted
        json.toTimestamp = resolvedToTimestamp
        return json
    }

    override fun toJson(writer: JsonWriter, obj: Any?) {
        obj as AvailabilityJson?
        if (obj == null) {
            // A non-AvailabilityJson argument has already failed on the cast above; only null
            // reaches this check.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from_timestamp")
        integerAdapter.toJson(writer, obj.fromTimestamp)
        writer.name("retain_when_completed")
        booleanAdapter.toJson(writer, obj.retainWhenCompleted)
        writer.name("to_timestamp")
        integerAdapter.toJson(writer, obj.toTimestamp)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AvailabilityJson)"
    }
}
