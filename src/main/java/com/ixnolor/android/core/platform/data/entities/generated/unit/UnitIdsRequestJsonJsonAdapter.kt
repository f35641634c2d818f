/*
 * Converts UnitIdsRequestJson to and from a JSON object whose "units" key holds an array of id
 * objects. Each array element is read and written by the adapter that Moshi supplies for
 * UnitIdRequestJson, through the list adapter.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class UnitIdsRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UnitIdsRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("units")

  /**
   * The parameterized type carries the element class, so array elements are read as
   * UnitIdRequestJson rather than as untyped values.
   */
  private val unitIdRequestListAdapter: JsonAdapter<List<UnitIdRequestJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UnitIdRequestJson::class.java),
      emptySet(), "_units")

  public override fun toString(): String = "GeneratedJsonAdapter(UnitIdsRequestJson)"

  public override fun fromJson(reader: JsonReader): UnitIdsRequestJson {
    var _units: List<UnitIdRequestJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for units throws. The error gives the property name _units together with the
        // JSON key units.
        0 -> {
          // units
          _units = unitIdRequestListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_units",
              "units", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UnitIdsRequestJson().apply {
      // A missing units key keeps the empty list from the constructor, so _units is never null
      // after reading.
      this._units = _units ?: this._units
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UnitIdsRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    } else {
      writer.beginObject()
      writer.name("units")
      // The list is written under "units", matching the key read back in fromJson.
      unitIdRequestListAdapter.toJson(writer, value_._units)
      writer.endObject()
    }
  }
}
