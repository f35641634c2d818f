/*
 * Reads and writes SharedFileJson objects, with one JSON key per property. The constructor asks
 * Moshi once for an adapter per value type (course object, nullable string, nullable and primitive
 * int, nullable boolean, nullable long), and many fields share the same one. fromJson keeps each
 * recognised key in a local with a presence flag, then builds one SharedFileJson and assigns only
 * the keys it saw. toJson writes all thirteen keys in the order of the options table.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SharedFileJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SharedFileJson>() {
  /**
   * selectName returns the position in this list, so the when branches depend on this exact order:
   * course is 0, file_id is 3, url is 12. Adding or moving a name means renumbering those
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("course", "acl", "course_id",
      "file_id", "from_marketplace", "name", "options", "original_course_id", "size", "status",
      "type", "uploaded_on", "url")

  private val nullableCourseJsonAdapter: JsonAdapter<CourseJson?> =
      moshi.adapter(CourseJson::class.java, emptySet(), "_course")

  /**
   * This one string adapter serves acl, name, options, status, type and url; acl only labels where
   * it was requested.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "acl")

  /**
   * javaObjectType gives the boxed Integer adapter, which accepts JSON null for course_id,
   * original_course_id and uploaded_on.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "course_id")

  /**
   * The primitive Int adapter is used for file_id alone, the only key here whose value may not be
   * null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "file_id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "from_marketplace")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "size")

  override fun fromJson(reader: JsonReader): SharedFileJson {
    reader.beginObject()
    // Each flag separates an absent key from one present with null: both leave the local null, but
    // only the present key overwrites the property.
    var _usedCourseSet = false
    var _usedCourse: CourseJson? = null
    var _usedAclSet = false
    var _usedAcl: String? = null
    var _usedCourseIdSet = false
    var _usedCourseId: Int? = null
    // file_id needs no flag, because a non-null local already proves the key was read.
    var _usedFileId: Int? = null
    var _usedFromMarketplaceSet = false
    var _usedFromMarketplace: Boolean? = null
    var _usedNameSet = false
    var _usedName: String? = null
    var _usedOptionsSet = false
    var _usedOptions: String? = null
    var _usedOriginalCourseIdSet = false
    var _usedOriginalCourseId: Int? = null
    var _usedSizeSet = false
    var _usedSize: Long? = null
    var _usedStatusSet = false
    var _usedStatus: String? = null
    var _usedTypeSet = false
    var _usedType: String? = null
    var _usedUploadedOnSet = false
    var _usedUploadedOn: Int? = null
    var _usedUrlSet = false
    var _usedUrl: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The nested course object is parsed in full by CourseJson's adapter before the loop
          // moves on to the next key.
          _usedCourse = nullableCourseJsonAdapter.fromJson(reader)
          _usedCourseSet = true
        }
        1 -> {
          _usedAcl = nullableStringAdapter.fromJson(reader)
          _usedAclSet = true
        }
        2 -> {
          _usedCourseId = nullableIntAdapter.fromJson(reader)
          _usedCourseIdSet = true
        }
        3 -> {
          // A JSON null for file_id ends parsing with an exception that names the key and the
          // reader's path, so it is never stored.
          _usedFileId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("file_id",
              "file_id", reader)
        }
        4 -> {
          _usedFromMarketplace = nullableBooleanAdapter.fromJson(reader)
          _usedFromMarketplaceSet = true
        }
        5 -> {
          _usedName = nullableStringAdapter.fromJson(reader)
          _usedNameSet = true
        }
        6 -> {
          _usedOptions = nullableStringAdapter.fromJson(reader)
          _usedOptionsSet = true
        }
        7 -> {
          _usedOriginalCourseId = nullableIntAdapter.fromJson(reader)
          _usedOriginalCourseIdSet = true
        }
        8 -> {
          _usedSize = nullableLongAdapter.fromJson(reader)
          _usedSizeSet = true
        }
        9 -> {
          _usedStatus = nullableStringAdapter.fromJson(reader)
          _usedStatusSet = true
        }
        10 -> {
          _usedType = nullableStringAdapter.fromJson(reader)
          _usedTypeSet = true
        }
        11 -> {
          _usedUploadedOn = nullableIntAdapter.fromJson(reader)
          _usedUploadedOnSet = true
        }
        12 -> {
          _usedUrl = nullableStringAdapter.fromJson(reader)
          _usedUrlSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipping only the name would leave the unknown value as the
          // next token and break the following selectName.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is created only after endObject, so a value that fails earlier leaves no partly
    // filled instance behind.
    return SharedFileJson()
      .also {
        it._course = if (_usedCourseSet) _usedCourse else it._course
        it.acl = if (_usedAclSet) _usedAcl else it.acl
        it.courseId = if (_usedCourseIdSet) _usedCourseId else it.courseId
        // With {"file_id": 7} the result is 7; with {} the default 0 remains.
        it.fileId = _usedFileId ?: it.fileId
        it.fromMarketplace = if (_usedFromMarketplaceSet) _usedFromMarketplace else
            it.fromMarketplace

        it.name = if (_usedNameSet) _usedName else it.name
        it.options = if (_usedOptionsSet) _usedOptions else it.options
        it.originalCourseId = if (_usedOriginalCourseIdSet) _usedOriginalCourseId else
            it.originalCourseId

        it.size = if (_usedSizeSet) _usedSize else it.size
        it.status = if (_usedStatusSet) _usedStatus else it.status
        it.type = if (_usedTypeSet) _usedType else it.type
        it.uploadedOn = if (_usedUploadedOnSet) _usedUploadedOn else it.uploadedOn
        it.url = if (_usedUrlSet) _usedUrl else it.url
      }
  }

  override fun toJson(writer: JsonWriter, value: SharedFileJson?) {
    // Use nullSafe() to write nullable values; it emits JSON null instead of reaching this throw.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null properties are handed to the adapters as null; whether the name and null appear in the
    // output depends on the writer's serializeNulls setting.
    writer.name("course")
    nullableCourseJsonAdapter.toJson(writer, value._course)
    writer.name("acl")
    nullableStringAdapter.toJson(writer, value.acl)
    writer.name("course_id")
    nullableIntAdapter.toJson(writer, value.courseId)
    writer.name("file_id")
    // fileId is always written, so 0 appears when the source had no file_id.
    intAdapter.toJson(writer, value.fileId)
    writer.name("from_marketplace")
    nullableBooleanAdapter.toJson(writer, value.fromMarketplace)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("options")
    nullableStringAdapter.toJson(writer, value.options)
    writer.name("original_course_id")
    nullableIntAdapter.toJson(writer, value.originalCourseId)
    writer.name("size")
    nullableLongAdapter.toJson(writer, value.size)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("uploaded_on")
    nullableIntAdapter.toJson(writer, value.uploadedOn)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SharedFileJson").append(')') }}
