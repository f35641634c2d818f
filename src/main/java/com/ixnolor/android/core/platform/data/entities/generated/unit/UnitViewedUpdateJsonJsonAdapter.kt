/*
 * Reads and writes UnitViewedUpdateJson as a JSON object with course_id, unit_id and
 * viewed_timestamp, each of which must be non-null when present. One Int adapter serves both id
 * keys and a Long adapter serves the timestamp. Reading overwrites each local on every occurrence,
 * then copies the non-null locals onto a new object. Writing always emits the three keys in that
 * order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnitViewedUpdateJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UnitViewedUpdateJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("course_id", "unit_id",
      "viewed_timestamp")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "course_id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "viewed_timestamp")

  override fun toString(): String = "GeneratedJsonAdapter(UnitViewedUpdateJson)"

  override fun fromJson(reader: JsonReader): UnitViewedUpdateJson? {
    // No seen-flags are needed: a local stays null only when its key is absent, which leaves the
    // property at 0, because a JSON null throws.
    var courseId: Int? = null
    var unitId: Int? = null
    var viewedTimestamp: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          courseId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("course_id",
              "course_id", reader)
        }

        1 -> {
          unitId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit_id", "unit_id",
              reader)
        }

        2 -> {
          viewedTimestamp = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("viewed_timestamp", "viewed_timestamp", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"unit_id": 12} yields courseId 0, unitId 12 and viewedTimestamp 0.
    return UnitViewedUpdateJson().apply {
      this.courseId = courseId ?: this.courseId
      this.unitId = unitId ?: this.unitId
      this.viewedTimestamp = viewedTimestamp ?: this.viewedTimestamp
    }
  }

  /**
   * Null input throws; wrap with nullSafe() to allow it.
   */
  override fun toJson(writer: JsonWriter, value_: UnitViewedUpdateJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    with(value_) {
      writer.name("course_id")
      intAdapter.toJson(writer, courseId)
      writer.name("unit_id")
      intAdapter.toJson(writer, unitId)
      writer.name("viewed_timestamp")
      longAdapter.toJson(writer, viewedTimestamp)
    }
    writer.endObject()
  }
}
