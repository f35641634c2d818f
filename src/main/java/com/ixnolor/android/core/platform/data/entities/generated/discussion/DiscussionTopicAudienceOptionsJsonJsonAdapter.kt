/*
 * Converts DiscussionTopicAudienceOptionsJson to and from a JSON object with the keys course_id
 * and group_id. fromJson reads each known key into a local with a presence flag and skips unknown
 * keys. Only after endObject does it apply the present values to a fresh instance. toJson writes
 * both keys in options order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DiscussionTopicAudienceOptionsJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DiscussionTopicAudienceOptionsJson>() {
  /**
   * Branch indices 0 and 1 below are positions in this list, so the list and the branches must
   * change together.
   */
  private val options: Options = Options.of("course_id", "group_id")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "course_id")

  override fun fromJson(reader: JsonReader): DiscussionTopicAudienceOptionsJson {
    var _discussionTopicAudienceOptionsJson = DiscussionTopicAudienceOptionsJson()
    var _course_id: Int? = null
    var _group_id: Int? = null
    var _course_idSet = false
    var _group_idSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // For an unknown key selectName returns -1, and the name and its whole value, nested objects
      // included, are skipped.
      when (reader.selectName(options)) {
        0 -> {
          _course_id = integerAdapter.fromJson(reader)
          _course_idSet = true
        }
        1 -> {
          _group_id = integerAdapter.fromJson(reader)
          _group_idSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key keeps the constructor default of null, and an explicit JSON null also yields
    // null, so the two cases end up the same.
    _discussionTopicAudienceOptionsJson.courseId = if (_course_idSet)
        _course_id else _discussionTopicAudienceOptionsJson.courseId
    _discussionTopicAudienceOptionsJson.groupId = if (_group_idSet)
        _group_id else _discussionTopicAudienceOptionsJson.groupId
    return _discussionTopicAudienceOptionsJson
  }

  override fun toJson(writer: JsonWriter, value: DiscussionTopicAudienceOptionsJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("course_id")
    integerAdapter.toJson(writer, value.courseId)
    writer.name("group_id")
    integerAdapter.toJson(writer, value.groupId)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(" + "DiscussionTopicAudienceOptionsJson" + ")"
}
