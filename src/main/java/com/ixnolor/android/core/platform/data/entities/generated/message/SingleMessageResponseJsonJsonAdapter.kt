/*
 * Moshi adapter for SingleMessageResponseJson, mapping the keys message and success. fromJson
 * records each known value with a seen-flag and skips unknown keys. After endObject it creates a
 * new SingleMessageResponseJson and assigns the fields whose keys were present. message may be
 * null, but success must be a real boolean whenever the key appears. toJson writes message then
 * success.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SingleMessageResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SingleMessageResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "success")

  private val messageAdapter: JsonAdapter<MessageJson?> =
      moshi.adapter<MessageJson?>(MessageJson::class.java, emptySet<Annotation>(), "_message")

  private val successAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet<Annotation>(), "success")

  override fun fromJson(reader: JsonReader): SingleMessageResponseJson {
    var result1: MessageJson? = null
    var set1: Boolean = false
    var result2: Boolean? = null
    var set2: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result1 = messageAdapter.fromJson(reader)
          set1 = true
        }
        1 -> {
          // success is a non-null Boolean, so "success": null throws the JsonDataException from
          // Util.unexpectedNull instead of storing null.
          result2 = successAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("success", "success", reader)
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
    val result0: SingleMessageResponseJson = SingleMessageResponseJson()
    val messageResult: MessageJson? = if (set1) result1 else result0.message
    result0.message = messageResult
    // The class starts success at false, so when the key is missing the elvis branch never runs,
    // and {"message": {}} yields success = false.
    val successResult: Boolean = if (set2) result2!! else result0.success ?: result2!!
    result0.success = successResult
    return result0
  }

  override fun toJson(writer: JsonWriter, value_: SingleMessageResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    messageAdapter.toJson(writer, value_.message)
    writer.name("success")
    successAdapter.toJson(writer, value_.success)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"SingleMessageResponseJson"})"
}
