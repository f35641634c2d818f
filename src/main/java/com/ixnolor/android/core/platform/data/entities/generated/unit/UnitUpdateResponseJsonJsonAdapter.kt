/*
 * Reads and writes UnitUpdateResponseJson as a JSON object with the keys attempts_so_far,
 * completion_date, completion_timestamp, message, score, success and unit_status. Adapters are
 * shared by type: one Int? adapter serves both integer keys, and one String? adapter serves
 * completion_date and message. Reading fills locals and seen-flags, then copies only the supplied
 * keys onto a new object; writing emits all seven keys in the order above.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.CompletionState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnitUpdateResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UnitUpdateResponseJson>() {
  /**
   * selectName maps these keys to 0 through 6 in this order and anything else to -1, which the
   * when in fromJson relies on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("attempts_so_far",
      "completion_date", "completion_timestamp", "message", "score", "success", "unit_status")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "attempts_so_far")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "completion_date")

  private val scoreAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "score")

  /**
   * Built on the primitive Boolean type; a JSON null for success fails the read.
   */
  private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val unitStatusAdapter: JsonAdapter<CompletionState?> =
      moshi.adapter(CompletionState::class.java, emptySet(), "unit_status")

  override fun toString(): String = "GeneratedJsonAdapter(UnitUpdateResponseJson)"

  override fun fromJson(reader: JsonReader): UnitUpdateResponseJson? {
    var attemptsSoFar: Int? = null
    var unsetattemptsSoFar = true
    var completionDate: String? = null
    var unsetcompletionDate = true
    var completionTimestamp: Int? = null
    var unsetcompletionTimestamp = true
    var message: String? = null
    var unsetmessage = true
    var score: Float? = null
    var unsetscore = true
    // success has no seen-flag: a missing key leaves the default false, while an explicit null
    // throws.
    var success: Boolean? = null
    var unitStatus: CompletionState? = null
    var unsetunitStatus = true

    // A repeated key overwrites the earlier value, and a key seen only with null still counts as
    // set.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          attemptsSoFar = integerAdapter.fromJson(reader)
          unsetattemptsSoFar = false
        }

        1 -> {
          completionDate = stringAdapter.fromJson(reader)
          unsetcompletionDate = false
        }

        2 -> {
          completionTimestamp = integerAdapter.fromJson(reader)
          unsetcompletionTimestamp = false
        }

        3 -> {
          message = stringAdapter.fromJson(reader)
          unsetmessage = false
        }

        4 -> {
          score = scoreAdapter.fromJson(reader)
          unsetscore = false
        }

        5 -> {
          success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
        }

        6 -> {
          unitStatus = unitStatusAdapter.fromJson(reader)
          unsetunitStatus = false
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"success": true, "score": 0.5} gives success true, score 0.5 and every other field
    // null, which is also each nullable field's default.
    return UnitUpdateResponseJson().apply {
      this.attemptsSoFar = if (unsetattemptsSoFar) this.attemptsSoFar else attemptsSoFar
      this.completionDate = if (unsetcompletionDate) this.completionDate else completionDate
      this.completionTimestamp = if (unsetcompletionTimestamp) this.completionTimestamp else
          completionTimestamp
      this.message = if (unsetmessage) this.message else message
      this.score = if (unsetscore) this.score else score
      this.success = success ?: this.success
      this.unitStatus = if (unsetunitStatus) this.unitStatus else unitStatus
    }
  }

  /**
   * Writes every key even when its value is null; whether a null appears depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: UnitUpdateResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    with(value_) {
      writer.name("attempts_so_far")
      integerAdapter.toJson(writer, attemptsSoFar)
      writer.name("completion_date")
      stringAdapter.toJson(writer, completionDate)
      writer.name("completion_timestamp")
      integerAdapter.toJson(writer, completionTimestamp)
      writer.name("message")
      stringAdapter.toJson(writer, message)
      writer.name("score")
      scoreAdapter.toJson(writer, score)
      writer.name("success")
      successAdapter.toJson(writer, success)
      writer.name("unit_status")
      unitStatusAdapter.toJson(writer, unitStatus)
    }
    writer.endObject()
  }
}
