/*
 * Moshi adapter that turns one JSON object into a MessageToSendJson and back, covering recipients,
 * attachment_id, body, reply_id and title. fromJson reads each known key into a local value plus a
 * flag that marks the key as seen, and skips unknown keys. Only after endObject does it build a
 * fresh MessageToSendJson and overwrite the fields whose keys appeared. toJson writes all five
 * keys in the order of options. The reader must sit at the start of an object, and a repeated key
 * keeps its last value.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageToSendRecipientsJson

class MessageToSendJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageToSendJson>() {
  /**
   * selectName returns the index in this list, so 0 is recipients, 1 attachment_id, 2 body, 3
   * reply_id and 4 title; the when branches below rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recipients", "attachment_id",
      "body", "reply_id", "title")

  private val recipientsAdapter: JsonAdapter<MessageToSendRecipientsJson?> =
      moshi.adapter<MessageToSendRecipientsJson?>(MessageToSendRecipientsJson::class.java,
      emptySet<Annotation>(), "_recipients")

  /**
   * Also used for reply_id, since both fields are nullable Ints.
   */
  private val attachmentIdAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet<Annotation>(), "attachment_id")

  /**
   * Typed non-null, so fromJson rejects an explicit JSON null for body or title; this same adapter
   * serves title.
   */
  private val bodyAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet<Annotation>(), "body")

  override fun fromJson(reader: JsonReader): MessageToSendJson {
    var result1: MessageToSendRecipientsJson? = null
    var set1: Boolean = false
    var result2: Int? = null
    var set2: Boolean = false
    var result3: String? = null
    var set3: Boolean = false
    var result4: Int? = null
    var set5: Boolean = false
    var result5: String? = null
    var set6: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result1 = recipientsAdapter.fromJson(reader)
          set1 = true
        }
        1 -> {
          result2 = attachmentIdAdapter.fromJson(reader)
          set2 = true
        }
        2 -> {
          // An explicit null here throws the JsonDataException built by Util.unexpectedNull,
          // naming body and the reader's path.
          result3 = bodyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
          set3 = true
        }
        3 -> {
          result4 = attachmentIdAdapter.fromJson(reader)
          set5 = true
        }
        4 -> {
          result5 = bodyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          set6 = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result0: MessageToSendJson = MessageToSendJson()
    val recipientsResult: MessageToSendRecipientsJson? = if (set1) result1 else
        result0._recipients
    result0._recipients = recipientsResult
    val attachmentIdResult: Int? = if (set2) result2 else result0.attachment_id
    result0.attachment_id = attachmentIdResult
    // When body is absent, the value falls back to the new object's default; if that default is
    // null, result3!! throws because result3 was never assigned.
    val bodyResult: String = if (set3) result3!! else result0.body ?: result3!!
    result0.body = bodyResult
    val replyIdResult: Int? = if (set5) result4 else result0.reply_id
    result0.reply_id = replyIdResult
    val titleResult: String = if (set6) result5!! else result0.title ?: result5!!
    result0.title = titleResult
    return result0
  }

  override fun toJson(writer: JsonWriter, value_: MessageToSendJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recipients")
    recipientsAdapter.toJson(writer, value_._recipients)
    writer.name("attachment_id")
    attachmentIdAdapter.toJson(writer, value_.attachment_id)
    writer.name("body")
    bodyAdapter.toJson(writer, value_.body)
    writer.name("reply_id")
    attachmentIdAdapter.toJson(writer, value_.reply_id)
    writer.name("title")
    bodyAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"MessageToSendJson"})"
}
