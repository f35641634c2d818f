/*
 * Moshi adapter that reads and writes MessagesResponseJson through its two keys, messages and
 * total. fromJson streams the object once, storing each known value with a flag that marks the key
 * as seen. It then builds a fresh MessagesResponseJson and overwrites only the fields whose keys
 * appeared, so absent keys keep the constructor defaults. Unknown keys are skipped, a repeated key
 * keeps its last value, and toJson writes both keys in a fixed order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MessagesResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessagesResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("messages", "total")

  /**
   * Parameterized List<MessageJson> type, so the adapter Moshi holds for MessageJson decodes each
   * element.
   */
  private val messagesAdapter: JsonAdapter<List<MessageJson>?> = moshi.adapter<List<MessageJson>?>(
      Types.newParameterizedType(List::class.java, MessageJson::class.java),
      emptySet<Annotation>(), "_messages")

  private val totalAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet<Annotation>(), "total")

  override fun fromJson(reader: JsonReader): MessagesResponseJson {
    var result1: List<MessageJson>? = null
    var set1: Boolean = false
    var result2: Int? = null
    var set2: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result1 = messagesAdapter.fromJson(reader)
          set1 = true
        }
        1 -> {
          result2 = totalAdapter.fromJson(reader)
          set2 = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result0: MessagesResponseJson = MessagesResponseJson()
    // An explicit "messages": null still sets set1 and clears the field; only a missing key keeps
    // the constructor default.
    val messagesResult: List<MessageJson>? = if (set1) result1 else result0.messages
    result0.messages = messagesResult
    val totalResult: Int? = if (set2) result2 else result0.total
    result0.total = totalResult
    return result0
  }

  override fun toJson(writer: JsonWriter, value_: MessagesResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messages")
    messagesAdapter.toJson(writer, value_.messages)
    writer.name("total")
    totalAdapter.toJson(writer, value_.total)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"MessagesResponseJson"})"
}
