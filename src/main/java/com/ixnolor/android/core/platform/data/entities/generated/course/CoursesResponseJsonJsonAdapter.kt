/*
 * Maps the JSON object with a courses key to CoursesResponseJson and back. Reading reuses one list
 * adapter, which Moshi resolves for CourseJson elements, and ignores every other key. The instance
 * is built only after the closing brace is consumed, and only a key that was actually present
 * replaces the property's default. Writing always emits the single courses entry.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CoursesResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CoursesResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("courses")

  private val nullableListOfCourseJsonAdapter: JsonAdapter<List<CourseJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CourseJson::class.java),
      emptySet(), "_courses")

  override fun fromJson(reader: JsonReader): CoursesResponseJson {
    reader.beginObject()
    // Set stays false when courses is absent, so the constructor default survives; a JSON null
    // still sets it and stores null.
    var _usedCoursesSet = false
    var _usedCourses: List<CourseJson>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _usedCourses = nullableListOfCourseJsonAdapter.fromJson(reader)
          _usedCoursesSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned for the next selectName
          // call, whatever the unknown value's nesting.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CoursesResponseJson()
      .also {
        it.courses = if (_usedCoursesSet) _usedCourses else it.courses
      }
  }

  override fun toJson(writer: JsonWriter, value: CoursesResponseJson?) {
    if (value == null) {
      // A caller that may hold null must wrap this adapter with nullSafe(), which writes a JSON
      // null before this point is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("courses")
    nullableListOfCourseJsonAdapter.toJson(writer, value.courses)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CoursesResponseJson").append(')') }}
