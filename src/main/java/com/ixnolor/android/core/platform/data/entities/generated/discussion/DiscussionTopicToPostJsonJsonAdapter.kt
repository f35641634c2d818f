/*
 * Converts DiscussionTopicToPostJson to and from JSON, handing audience_options to the adapter
 * Moshi supplies for DiscussionTopicAudienceOptionsJson. fromJson scans the object once, stores
 * each known value in a local with a presence flag, and applies the present ones to a default
 * instance after endObject. Unlike the nullable fields, description, title and visibility_options
 * reject an explicit JSON null: Util.unexpectedNull throws an error naming the property and the
 * reader's path. toJson writes the five keys in options order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import course.model.Visibility as TopicMeta

class DiscussionTopicToPostJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DiscussionTopicToPostJson>() {
  /**
   * Order matters here: selectName's index picks the when branch, so audience_options is 0 and
   * visibility_options is 4.
   */
  private val options: Options = Options.of("audience_options", "attachment_id", "description",
      "title", "visibility_options")

  private val audienceOptionsAdapter: JsonAdapter<DiscussionTopicAudienceOptionsJson?> =
      moshi.adapter(DiscussionTopicAudienceOptionsJson::class.java, emptySet(), "_audience_options")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "attachment_id")

  /**
   * Shared by description and title, which are both non-null properties, so the read branches
   * check for null themselves.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "description")

  /**
   * Typed as nullable so that a JSON null can be detected in fromJson and turned into a clear
   * error.
   */
  private val visibilityOptionsAdapter: JsonAdapter<TopicMeta?> = moshi.adapter(TopicMeta::class.java,
      emptySet(), "visibility_options")

  override fun fromJson(reader: JsonReader): DiscussionTopicToPostJson {
    var _discussionTopicToPostJson = DiscussionTopicToPostJson()
    var _audience_options: DiscussionTopicAudienceOptionsJson? = null
    var _attachment_id: Int? = null
    var _description: String? = null
    var _title: String? = null
    var _visibility_options: TopicMeta? = null
    var _audience_optionsSet = false
    var _attachment_idSet = false
    var _descriptionSet = false
    var _titleSet = false
    var _visibility_optionsSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _audience_options = audienceOptionsAdapter.fromJson(reader)
          _audience_optionsSet = true
        }
        1 -> {
          _attachment_id = integerAdapter.fromJson(reader)
          _attachment_idSet = true
        }
        2 -> {
          _description = stringAdapter.fromJson(reader)
          _descriptionSet = true
          // Fails as soon as a null arrives, before later keys are read, so the error points at
          // the value that caused it.
          if (_description == null) {
            throw Util.unexpectedNull("description", "description", reader)
          }
        }
        3 -> {
          _title = stringAdapter.fromJson(reader)
          _titleSet = true
          if (_title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        4 -> {
          _visibility_options = visibilityOptionsAdapter.fromJson(reader)
          _visibility_optionsSet = true
          if (_visibility_options == null) {
            throw Util.unexpectedNull("visibility_options", "visibility_options", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys keep their defaults. For example, {"title": "Intro"} gives title Intro, an empty
    // description, visibilityOptions public, and null audience options and attachment id.
    _discussionTopicToPostJson._audience_options = if (_audience_optionsSet)
        _audience_options else _discussionTopicToPostJson._audience_options
    _discussionTopicToPostJson.attachmentId = if (_attachment_idSet)
        _attachment_id else _discussionTopicToPostJson.attachmentId
    _discussionTopicToPostJson.description = if (_descriptionSet) _description
        ?: throw Util.unexpectedNull("description", "description", reader) else
        _discussionTopicToPostJson.description
    _discussionTopicToPostJson.title = if (_titleSet) _title ?:
        throw Util.unexpectedNull("title", "title", reader) else _discussionTopicToPostJson.title
    _discussionTopicToPostJson.visibilityOptions = if (_visibility_optionsSet) _visibility_options
        ?: throw Util.unexpectedNull("visibility_options", "visibility_options", reader) else
        _discussionTopicToPostJson.visibilityOptions
    return _discussionTopicToPostJson
  }

  override fun toJson(writer: JsonWriter, value: DiscussionTopicToPostJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("audience_options")
    audienceOptionsAdapter.toJson(writer, value._audience_options)
    writer.name("attachment_id")
    integerAdapter.toJson(writer, value.attachmentId)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("visibility_options")
    // visibilityOptions is a non-null property, so this always writes a value through the
    // visibility adapter.
    visibilityOptionsAdapter.toJson(writer, value.visibilityOptions)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "DiscussionTopicToPostJson" + ")"
}
