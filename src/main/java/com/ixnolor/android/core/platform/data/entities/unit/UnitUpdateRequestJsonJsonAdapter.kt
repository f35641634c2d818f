/*
 * Reads and writes UnitUpdateRequestJson. Unlike the user event adapters, it keeps no set flags,
 * because units is non-null and a JSON null for it is rejected while reading.
 */
package com.ixnolor.android.core.platform.data.entities.unit

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateJson

import com.squareup.moshi.internal.Util

public class UnitUpdateRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UnitUpdateRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("units")

  private val unitsAdapter: JsonAdapter<List<UnitUpdateJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UnitUpdateJson::class.java),
      emptySet(), "units")

  override fun fromJson(reader: JsonReader): UnitUpdateRequestJson {
    var units: List<UnitUpdateJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // "units": null throws a JsonDataException built by Util.unexpectedNull. As a result, a
        // null local below can only mean the key was absent.
        0 -> units = unitsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units", "units", reader)
      }
    }
    reader.endObject()
    return UnitUpdateRequestJson().apply {
      // When the key is absent, the default empty list is kept. For example, {} yields units equal
      // to emptyList().
      this.units = units ?: this.units
    }
  }

  override fun toJson(writer: JsonWriter, value_: UnitUpdateRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("units")
    // The list is always written, and an empty list produces "units":[].
    unitsAdapter.toJson(writer, value_.units)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(UnitUpdateRequestJson)"
}
