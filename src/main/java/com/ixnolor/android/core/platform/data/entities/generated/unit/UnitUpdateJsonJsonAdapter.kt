/*
 * Converts UnitUpdateJson to and from a JSON object with snake_case keys, using one Moshi adapter
 * per field that is built once from the Moshi instance passed in. Reading walks the object's keys
 * and stores each value in a local. For each nullable field it also sets a flag recording that the
 * key was seen. It then builds a fresh UnitUpdateJson and copies over only what the input
 * supplied. Writing emits all eleven keys in a fixed order, taking values from the backing
 * properties _extra and _questions rather than the grading and children overrides.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.CompletionStatus
import app.model3.InputKind
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UnitUpdateJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UnitUpdateJson>() {
  /**
   * selectName returns a key's position in this list (extra is 0, totaltime is 10), or -1 for any
   * other key, so the branches in fromJson must stay in step with this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("extra", "questions",
      "attachment_id", "course_id", "id", "reply", "reply_type", "score", "status", "time",
      "totaltime")

  private val extraAdapter: JsonAdapter<ExtraJson?> =
      moshi.adapter(ExtraJson::class.java, emptySet(), "_extra")

  private val questionsAdapter: JsonAdapter<MutableList<QuestionUpdateJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuestionUpdateJson::class.java),
      emptySet(), "_questions")

  private val attachmentIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "attachment_id")

  /**
   * Also used for id, since both are non-null Int values; a JSON null for either key fails the
   * read.
   */
  private val courseIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "course_id")

  private val replyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "reply")

  private val replyTypeAdapter: JsonAdapter<InputKind?> = moshi.adapter(InputKind::class.java,
      emptySet(), "reply_type")

  private val scoreAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "score")

  private val statusAdapter: JsonAdapter<CompletionStatus?> =
      moshi.adapter(CompletionStatus::class.java, emptySet(), "status")

  private val timeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "time")

  private val totalTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "totaltime")

  override fun toString(): String = "GeneratedJsonAdapter(UnitUpdateJson)"

  /**
   * Keys may come in any order; if a key repeats, the later value wins because each branch simply
   * overwrites its local.
   */
  override fun fromJson(reader: JsonReader): UnitUpdateJson? {
    var extra: ExtraJson? = null
    var unsetextra = true
    var _questions: MutableList<QuestionUpdateJson>? = null
    var unset_questions = true
    var attachmentId: Int? = null
    var unsetattachmentId = true
    // The three non-null fields (course_id, id, time) need no seen-flag: their locals stay null
    // only when the key is absent, because a JSON null throws.
    var courseId: Int? = null
    var id: Int? = null
    var reply: String? = null
    var unsetreply = true
    var replyType: InputKind? = null
    var unsetreplyType = true
    var score: Float? = null
    var unsetscore = true
    var status: CompletionStatus? = null
    var unsetstatus = true
    var time: Long? = null
    var totalTime: Long? = null
    var unsettotalTime = true

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          extra = extraAdapter.fromJson(reader)
          unsetextra = false
        }

        1 -> {
          _questions = questionsAdapter.fromJson(reader)
          unset_questions = false
        }

        2 -> {
          attachmentId = attachmentIdAdapter.fromJson(reader)
          unsetattachmentId = false
        }

        3 -> {
          courseId = courseIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("course_id",
              "course_id", reader)
        }

        4 -> {
          id = courseIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }

        5 -> {
          reply = replyAdapter.fromJson(reader)
          unsetreply = false
        }

        6 -> {
          replyType = replyTypeAdapter.fromJson(reader)
          unsetreplyType = false
        }

        7 -> {
          score = scoreAdapter.fromJson(reader)
          unsetscore = false
        }

        8 -> {
          status = statusAdapter.fromJson(reader)
          unsetstatus = false
        }

        9 -> {
          time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        }

        10 -> {
          totalTime = totalTimeAdapter.fromJson(reader)
          unsettotalTime = false
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is consumed, name and value, so the loop can move on; for example a
          // "foo": [1, 2] entry is dropped without error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id": 7, "reply": null, "foo": 1} gives id 7, courseId 0, time 0 and reply null.
    // Because every nullable property starts as null, an absent key and an explicit null end up
    // the same here; the flags only matter if those defaults change.
    return UnitUpdateJson().apply {
      this._extra = if (unsetextra) this._extra else extra
      this._questions = if (unset_questions) this._questions else _questions
      this.attachmentId = if (unsetattachmentId) this.attachmentId else attachmentId
      this.courseId = courseId ?: this.courseId
      this.id = id ?: this.id
      this.reply = if (unsetreply) this.reply else reply
      this.replyType = if (unsetreplyType) this.replyType else replyType
      this.score = if (unsetscore) this.score else score
      this.status = if (unsetstatus) this.status else status
      this.time = time ?: this.time
      this.totalTime = if (unsettotalTime) this.totalTime else totalTime
    }
  }

  /**
   * A null value is rejected rather than written; callers that need to write null should call
   * nullSafe() on this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: UnitUpdateJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null, in the same order as the options list;
    // whether a null shows up depends on the writer's serializeNulls setting.
    with(value_) {
      writer.name("extra")
      extraAdapter.toJson(writer, _extra)
      writer.name("questions")
      questionsAdapter.toJson(writer, _questions)
      writer.name("attachment_id")
      attachmentIdAdapter.toJson(writer, attachmentId)
      writer.name("course_id")
      courseIdAdapter.toJson(writer, courseId)
      writer.name("id")
      courseIdAdapter.toJson(writer, id)
      writer.name("reply")
      replyAdapter.toJson(writer, reply)
      writer.name("reply_type")
      replyTypeAdapter.toJson(writer, replyType)
      writer.name("score")
      scoreAdapter.toJson(writer, score)
      writer.name("status")
      statusAdapter.toJson(writer, status)
      writer.name("time")
      timeAdapter.toJson(writer, time)
      writer.name("totaltime")
      totalTimeAdapter.toJson(writer, totalTime)
    }
    writer.endObject()
  }
}
