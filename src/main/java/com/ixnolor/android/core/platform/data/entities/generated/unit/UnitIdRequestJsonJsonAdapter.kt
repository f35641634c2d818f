/*
 * Converts UnitIdRequestJson to and from a JSON object with a single "id" key. fromJson copies the
 * id, if present, onto a freshly constructed object, and toJson always writes it.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class UnitIdRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UnitIdRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  public override fun toString(): String = "GeneratedJsonAdapter(UnitIdRequestJson)"

  public override fun fromJson(reader: JsonReader): UnitIdRequestJson {
    var id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id throws instead of being stored, because the property is a non-null
        // Int.
        0 -> {
          // id
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName did not consume the unknown name, so the name is skipped first and then its
          // whole value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UnitIdRequestJson().apply {
      // A missing id keeps the constructor default. {} yields id 0, while {"id": 12} yields 12.
      this.id = id ?: this.id
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UnitIdRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    } else {
      writer.beginObject()
      writer.name("id")
      intAdapter.toJson(writer, value_.id)
      writer.endObject()
    }
  }
}
