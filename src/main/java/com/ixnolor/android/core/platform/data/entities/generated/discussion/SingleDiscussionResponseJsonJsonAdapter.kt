/*
 * Converts SingleDiscussionResponseJson to and from a JSON object with discussion and success
 * keys. fromJson keeps present values in locals with flags and applies them after endObject. The
 * nested discussion goes through the DiscussionJson adapter, and success must be a non-null
 * boolean. toJson writes discussion, then success.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SingleDiscussionResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SingleDiscussionResponseJson>() {
  private val options: Options = Options.of("discussion", "success")

  private val discussionAdapter: JsonAdapter<DiscussionJson?> =
      moshi.adapter(DiscussionJson::class.java, emptySet(), "_discussion")

  /**
   * Uses the primitive boolean type to match the non-null success property; a missing key still
   * leaves the default false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  override fun fromJson(reader: JsonReader): SingleDiscussionResponseJson {
    var _singleDiscussionResponseJson = SingleDiscussionResponseJson()
    var _discussion: DiscussionJson? = null
    // Held as Boolean? so the branch below can test for null before the value is assigned to the
    // non-null property.
    var _success: Boolean? = null
    var _discussionSet = false
    var _successSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _discussion = discussionAdapter.fromJson(reader)
          _discussionSet = true
        }
        1 -> {
          _success = booleanAdapter.fromJson(reader)
          _successSet = true
          // A JSON null here throws unexpectedNull with the reader's path, rather than leaving
          // success at false.
          if (_success == null) {
            throw Util.unexpectedNull("success", "success", reader)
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
    _singleDiscussionResponseJson._discussion = if (_discussionSet) _discussion else
        _singleDiscussionResponseJson._discussion
    // For example, {"discussion": null} sets _discussion to null and leaves success false, while
    // {"success": null} throws.
    _singleDiscussionResponseJson.success = if (_successSet) _success
        ?: throw Util.unexpectedNull("success", "success", reader) else
        _singleDiscussionResponseJson.success
    return _singleDiscussionResponseJson
  }

  override fun toJson(writer: JsonWriter, value: SingleDiscussionResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("discussion")
    discussionAdapter.toJson(writer, value._discussion)
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(" + "SingleDiscussionResponseJson" + ")"
}
