/*
 * Converts between JSON and CourseSharedFilesResponseJson, whose only member is the files list.
 * fromJson walks the object's keys, passes the files value to a list adapter that Moshi builds for
 * SharedFileJson elements, and then copies the result onto a fresh instance. toJson writes the
 * list back under the same key. The list adapter is created once in the constructor and serves
 * both directions.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CourseSharedFilesResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CourseSharedFilesResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("files")

  /**
   * Moshi finds the element adapter for SharedFileJson through this List type; the last argument
   * only names the field in Moshi's error messages.
   */
  private val nullableListOfSharedFileJsonAdapter: JsonAdapter<List<SharedFileJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SharedFileJson::class.java),
      emptySet(), "_files")

  override fun fromJson(reader: JsonReader): CourseSharedFilesResponseJson {
    reader.beginObject()
    // The flag tells a missing key from an explicit null: {} keeps the default files, while
    // {"files": null} stores null.
    var _usedFilesSet = false
    var _usedFiles: List<SharedFileJson>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated files key overwrites the earlier value, so the last one wins.
          _usedFiles = nullableListOfSharedFileJsonAdapter.fromJson(reader)
          _usedFilesSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CourseSharedFilesResponseJson()
      .also {
        it.files = if (_usedFilesSet) _usedFiles else it.files
      }
  }

  override fun toJson(writer: JsonWriter, value: CourseSharedFilesResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("files")
    nullableListOfSharedFileJsonAdapter.toJson(writer, value.files)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CourseSharedFilesResponseJson").append(')') }}
