/*
 * Reads and writes UnitViewedUpdateResponseJson as a JSON object with course_id, error_type,
 * last_unit_viewed and success, all four nullable. Each key gets a local and a seen-flag. After
 * the object ends, only keys that appeared are copied onto a new instance, and writing emits all
 * four keys in that order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UnitViewedUpdateResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UnitViewedUpdateResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("course_id", "error_type",
      "last_unit_viewed", "success")

  /**
   * Shared by course_id and last_unit_viewed; it is built on the boxed Integer type, so a JSON
   * null reads as null instead of failing.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "course_id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error_type")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "success")

  override fun toString(): String = "GeneratedJsonAdapter(UnitViewedUpdateResponseJson)"

  override fun fromJson(reader: JsonReader): UnitViewedUpdateResponseJson? {
    var courseId: Int? = null
    var unsetcourseId = true
    var errorType: String? = null
    var unseterrorType = true
    var lastUnitViewed: Int? = null
    var unsetlastUnitViewed = true
    var success: Boolean? = null
    var unsetsuccess = true

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 to 3 in options order, or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> {
          courseId = integerAdapter.fromJson(reader)
          unsetcourseId = false
        }

        1 -> {
          errorType = stringAdapter.fromJson(reader)
          unseterrorType = false
        }

        2 -> {
          lastUnitViewed = integerAdapter.fromJson(reader)
          unsetlastUnitViewed = false
        }

        3 -> {
          success = booleanAdapter.fromJson(reader)
          unsetsuccess = false
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"success": false, "error_type": null} gives success false and errorType null;
    // courseId and lastUnitViewed stay at their null defaults, so an absent key and an explicit
    // null look the same.
    return UnitViewedUpdateResponseJson().apply {
      this.courseId = if (unsetcourseId) this.courseId else courseId
      this.errorType = if (unseterrorType) this.errorType else errorType
      this.lastUnitViewed = if (unsetlastUnitViewed) this.lastUnitViewed else lastUnitViewed
      this.success = if (unsetsuccess) this.success else success
    }
  }

  /**
   * Null input throws; writing a nullable value needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: UnitViewedUpdateResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    with(value_) {
      writer.name("course_id")
      integerAdapter.toJson(writer, courseId)
      writer.name("error_type")
      stringAdapter.toJson(writer, errorType)
      writer.name("last_unit_viewed")
      integerAdapter.toJson(writer, lastUnitViewed)
      writer.name("success")
      booleanAdapter.toJson(writer, success)
    }
    writer.endObject()
  }
}
