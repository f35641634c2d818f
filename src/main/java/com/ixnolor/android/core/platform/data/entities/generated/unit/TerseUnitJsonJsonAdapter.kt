/*
 * Reads and writes TerseUnitJson as a JSON object with keys id and name. fromJson records each
 * known key's value with a flag. After endObject it copies only the flagged values onto a new
 * TerseUnitJson, so an absent key keeps the constructor default while a present null overwrites
 * it. toJson always writes both keys.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TerseUnitJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TerseUnitJson>() {

    /**
     * Order matters: selectName returns 0 for id and 1 for name, matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): TerseUnitJson {
        var id: Int? = null
        var name: String? = null

        var id_set = false
        var name_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = integerAdapter.fromJson(reader)
                    id_set = true
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    name_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Each unknown key is skipped together with its whole value, so extra fields
                    // in the input are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"name": "A", "x": 1} leaves id at its default and sets name = "A".
        return TerseUnitJson().apply {
            this.id = if (id_set) id else this.id
            this.name = if (name_set) name else this.name
        }
    }

    override fun toJson(writer: JsonWriter, value_: TerseUnitJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        integerAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TerseUnitJson)"
}
