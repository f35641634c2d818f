/*
 * Converts ChildAnswerJson to and from a JSON object with the keys "answers" and "id". fromJson
 * collects the decoded values into locals while it scans the keys, then copies them onto a fresh
 * instance. toJson writes both names in a fixed order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChildAnswerJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChildAnswerJson>() {
  /**
   * selectName returns the position in this list, so case 0 is "answers" and case 1 is "id";
   * reordering the list requires renumbering the cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("answers", "id")

  private val answersAdapter: JsonAdapter<AnswersJson> = moshi.adapter(AnswersJson::class.java,
      emptySet(), "_answers")

  private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  override fun fromJson(reader: JsonReader): ChildAnswerJson {
    var _answers: AnswersJson? = null
    var id: Int? = null
    var _answersValueSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _answers = answersAdapter.fromJson(reader)
          _answersValueSet = true
        }
        // A null id from the adapter throws rather than being stored. A missing id keeps the
        // default, so {"answers":null} gives id 0.
        1 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChildAnswerJson().apply {
      // When "answers" never appeared, the default is kept. Both defaults are null, so an absent
      // key and an explicit null end the same way.
      this._answers = if (_answersValueSet) _answers else this._answers
      this.id = id ?: this.id
    }
  }

  override fun toJson(writer: JsonWriter, value: ChildAnswerJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("answers")
    answersAdapter.toJson(writer, value._answers)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ChildAnswerJson").append(')') }
}
