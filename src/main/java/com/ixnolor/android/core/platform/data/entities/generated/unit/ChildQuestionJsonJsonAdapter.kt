/*
 * Reads and writes ChildQuestionJson as a JSON object of ten keys. fromJson walks the keys once,
 * stores each decoded value in a local with a matching set flag and skips unknown keys. Only after
 * endObject does it copy the values onto a new instance. toJson writes the ten names in the option
 * order. Several properties share one delegate adapter, so a change to a shared adapter affects
 * every field it serves.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.QuestionType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChildQuestionJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChildQuestionJson>() {
  /**
   * The position in this list is the selectName result, so "answers" is 0 and "weight" is 9. The
   * JSON names differ from the property names: "text" fills name, "text_simplified" fills title,
   * "type" fills kind, "user_score" fills maxScore and "weight" fills position.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("answers", "correct_answers",
      "options", "user_answers", "id", "text", "text_simplified", "type", "user_score", "weight")

  private val answersAdapter: JsonAdapter<AnswersJson> = moshi.adapter(AnswersJson::class.java,
      emptySet(), "_answers")

  private val optionsAdapter: JsonAdapter<UnitOptionsJson> =
      moshi.adapter(UnitOptionsJson::class.java, emptySet(), "_options")

  /**
   * Uses the boxed Integer type, so the result is nullable. This adapter also decodes user_score
   * and weight.
   */
  private val idAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val typeAdapter: JsonAdapter<QuestionType?> = moshi.adapter(QuestionType::class.java,
      emptySet(), "type")

  override fun fromJson(reader: JsonReader): ChildQuestionJson {
    var _answers: AnswersJson? = null
    var _correctAnswers: AnswersJson? = null
    var _options: UnitOptionsJson? = null
    var _userAnswers: AnswersJson? = null
    var id: Int? = null
    var name: String? = null
    var title: String? = null
    var kind: QuestionType? = null
    var maxScore: Int? = null
    var position: Int? = null
    // The flags record which keys appeared, so a key sent as null can be told apart from a missing
    // key.
    var _answersValueSet = false
    var _correctAnswersValueSet = false
    var _optionsValueSet = false
    var _userAnswersValueSet = false
    var idValueSet = false
    var nameValueSet = false
    var titleValueSet = false
    var kindValueSet = false
    var maxScoreValueSet = false
    var positionValueSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _answers = answersAdapter.fromJson(reader)
          _answersValueSet = true
        }
        1 -> {
          _correctAnswers = answersAdapter.fromJson(reader)
          _correctAnswersValueSet = true
        }
        2 -> {
          _options = optionsAdapter.fromJson(reader)
          _optionsValueSet = true
        }
        3 -> {
          _userAnswers = answersAdapter.fromJson(reader)
          _userAnswersValueSet = true
        }
        4 -> {
          id = idAdapter.fromJson(reader)
          idValueSet = true
        }
        5 -> {
          name = textAdapter.fromJson(reader)
          nameValueSet = true
        }
        6 -> {
          title = textAdapter.fromJson(reader)
          titleValueSet = true
        }
        7 -> {
          kind = typeAdapter.fromJson(reader)
          kindValueSet = true
        }
        8 -> {
          // user_score goes through the integer adapter into maxScore, so {"user_score":3} yields
          // maxScore 3.
          maxScore = idAdapter.fromJson(reader)
          maxScoreValueSet = true
        }
        9 -> {
          position = idAdapter.fromJson(reader)
          positionValueSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The instance is built only after the whole object has been consumed.
    reader.endObject()
    return ChildQuestionJson().apply {
      // Each absent key keeps the constructor default, which is null for every field here. For
      // example, {"id":7} gives id 7 and leaves the other nine fields null.
      this._answers = if (_answersValueSet) _answers else this._answers
      this._correctAnswers = if (_correctAnswersValueSet) _correctAnswers else this._correctAnswers
      this._options = if (_optionsValueSet) _options else this._options
      this._userAnswers = if (_userAnswersValueSet) _userAnswers else this._userAnswers
      this.id = if (idValueSet) id else this.id
      this.name = if (nameValueSet) name else this.name
      this.title = if (titleValueSet) title else this.title
      this.kind = if (kindValueSet) kind else this.kind
      this.maxScore = if (maxScoreValueSet) maxScore else this.maxScore
      this.position = if (positionValueSet) position else this.position
    }
  }

  override fun toJson(writer: JsonWriter, value: ChildQuestionJson?) {
    if (value == null) {
      // A null value is rejected here; writing nullable values needs the nullSafe wrapper that the
      // message names.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Names are emitted for all ten keys in the same order. How a null value comes out is left to
    // the delegate and the writer. The three answer sets all go through answersAdapter.
    writer.name("answers")
    answersAdapter.toJson(writer, value._answers)
    writer.name("correct_answers")
    answersAdapter.toJson(writer, value._correctAnswers)
    writer.name("options")
    optionsAdapter.toJson(writer, value._options)
    writer.name("user_answers")
    answersAdapter.toJson(writer, value._userAnswers)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("text")
    // name goes out under "text" and title under "text_simplified", mirroring fromJson so that a
    // round trip keeps both values.
    textAdapter.toJson(writer, value.name)
    writer.name("text_simplified")
    textAdapter.toJson(writer, value.title)
    writer.name("type")
    typeAdapter.toJson(writer, value.kind)
    writer.name("user_score")
    idAdapter.toJson(writer, value.maxScore)
    writer.name("weight")
    idAdapter.toJson(writer, value.position)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ChildQuestionJson").append(')') }
}
