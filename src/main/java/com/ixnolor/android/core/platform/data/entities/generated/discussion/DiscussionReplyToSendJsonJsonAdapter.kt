/*
 * Reads and writes DiscussionReplyToSendJson as a JSON object with snake_case keys. fromJson walks
 * the object key by key and matches each name against options. It keeps each known value in a
 * local, with a flag saying the key was present, and then copies only the present values onto a
 * default-constructed instance. toJson writes all four keys in the same order as options. One
 * integer adapter serves all three Int fields.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DiscussionReplyToSendJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DiscussionReplyToSendJson>() {
  /**
   * selectName returns a key's position in this list, so the when branches 0 to 3 depend on this
   * exact order; reordering the names without the branches would put values into the wrong fields.
   */
  private val options: Options = Options.of("attachment_id", "discussion_id", "parent_id", "reply_text")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "attachment_id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "reply_text")

  override fun fromJson(reader: JsonReader): DiscussionReplyToSendJson {
    // Starts from the no-argument defaults, which are all null, so any key missing from the JSON
    // leaves its field null.
    var _discussionReplyToSendJson = DiscussionReplyToSendJson()
    var _attachment_id: Int? = null
    var _discussion_id: Int? = null
    var _parent_id: Int? = null
    var _reply_text: String? = null
    var _attachment_idSet = false
    var _discussion_idSet = false
    var _parent_idSet = false
    var _reply_textSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _attachment_id = integerAdapter.fromJson(reader)
          _attachment_idSet = true
        }
        1 -> {
          _discussion_id = integerAdapter.fromJson(reader)
          _discussion_idSet = true
        }
        2 -> {
          _parent_id = integerAdapter.fromJson(reader)
          _parent_idSet = true
        }
        3 -> {
          _reply_text = stringAdapter.fromJson(reader)
          _reply_textSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field is overwritten only when its key appeared. For example, {"discussion_id": 5,
    // "reply_text": null} sets discussionId to 5 and replyText to null, while attachmentId and
    // parentId keep their defaults.
    _discussionReplyToSendJson.attachmentId = if (_attachment_idSet)
        _attachment_id else _discussionReplyToSendJson.attachmentId
    _discussionReplyToSendJson.discussionId = if (_discussion_idSet)
        _discussion_id else _discussionReplyToSendJson.discussionId
    _discussionReplyToSendJson.parentId = if (_parent_idSet)
        _parent_id else _discussionReplyToSendJson.parentId
    _discussionReplyToSendJson.replyText = if (_reply_textSet)
        _reply_text else _discussionReplyToSendJson.replyText
    return _discussionReplyToSendJson
  }

  override fun toJson(writer: JsonWriter, value: DiscussionReplyToSendJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attachment_id")
    integerAdapter.toJson(writer, value.attachmentId)
    writer.name("discussion_id")
    integerAdapter.toJson(writer, value.discussionId)
    writer.name("parent_id")
    integerAdapter.toJson(writer, value.parentId)
    writer.name("reply_text")
    stringAdapter.toJson(writer, value.replyText)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "DiscussionReplyToSendJson" + ")"
}
