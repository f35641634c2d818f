/*
 * Converts DiscussionsResponseJson to and from a JSON object with discussions and total keys. The
 * list is handled by Moshi's adapter for a List of DiscussionJson, built with
 * Types.newParameterizedType so that each element goes through the DiscussionJson adapter.
 * fromJson records which keys are present and applies them after the object closes. toJson writes
 * both keys in options order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DiscussionsResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DiscussionsResponseJson>() {
  private val options: Options = Options.of("discussions", "total")

  /**
   * The parameterized type keeps the element type, which a plain List class would lose to erasure.
   */
  private val discussionsAdapter: JsonAdapter<List<DiscussionJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DiscussionJson::class.java),
      emptySet(), "_discussions")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "total")

  override fun fromJson(reader: JsonReader): DiscussionsResponseJson {
    var _discussionsResponseJson = DiscussionsResponseJson()
    var _discussions: List<DiscussionJson>? = null
    var _total: Int? = null
    var _discussionsSet = false
    var _totalSet = false
    reader.beginObject()
    // Keys other than discussions and total are skipped, so extra fields in the payload don't
    // break parsing.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _discussions = discussionsAdapter.fromJson(reader)
          _discussionsSet = true
        }
        1 -> {
          _total = integerAdapter.fromJson(reader)
          _totalSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With no discussions key the list stays null rather than empty, so code reading it must
    // handle null and empty separately.
    _discussionsResponseJson._discussions = if (_discussionsSet) _discussions else
        _discussionsResponseJson._discussions
    _discussionsResponseJson.total = if (_totalSet) _total else _discussionsResponseJson.total
    return _discussionsResponseJson
  }

  override fun toJson(writer: JsonWriter, value: DiscussionsResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("discussions")
    discussionsAdapter.toJson(writer, value._discussions)
    writer.name("total")
    integerAdapter.toJson(writer, value.total)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(" + "DiscussionsResponseJson" + ")"
}
