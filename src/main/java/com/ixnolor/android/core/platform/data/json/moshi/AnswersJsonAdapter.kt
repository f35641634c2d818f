/*
 * Parses answers from a JSON object whose names are answer keys. Each value is either a nested
 * object carrying text, value, type and points, or a plain value that becomes the answer's label.
 * Each field read inside a nested object falls back on failure, text and label to "" and type and
 * points to null. Any throwable during parsing is logged and turns the whole result into null.
 * When writing, ordered answers are wrapped one per index key, and unordered answers are written
 * as flat key/value pairs.
 */
package com.ixnolor.android.core.platform.data.json.moshi

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import app.util2.EventLogger

import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson

class AnswersJsonAdapter(
    private val log: EventLogger,
) : JsonAdapter<AnswersJson>() {

    @FromJson
    override fun fromJson(reader: JsonReader): AnswersJson? {
        // Leniency lets the reader accept non-strict JSON, such as unquoted names or single-quoted
        // strings.
        reader.isLenient = true

        return try {
            val answers = ArrayList<AnswerJson>()
            // A JSON null is consumed and the whole result is null.
            if (reader.peek() == JsonReader.Token.NULL) {
                reader.nextNull<Any>() // consume null
                return null
            }
            // The enclosing object is opened only if one is actually next. Otherwise, parsing
            // continues as though the reader were already inside an object.
            if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) { // obj
                reader.beginObject() // unpack obj
            }

            // The loop stops at the closing brace or when no elements remain, and each pass
            // consumes one name and its value.
            while (reader.hasNext() && !(reader.peek() == JsonReader.Token.END_OBJECT)) { // until the object ends
                val answer = AnswerJson()
                answer.key = reader.nextName()

                // For example, "a":{"text":"Yes","value":"1","points":2} gives key "a", text
                // "Yes", label "1" and points 2, while unlisted fields are skipped.
                if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) { // obj
                    reader.beginObject() // unpack obj
                    while (reader.hasNext()) {
                        if (reader.peek() == JsonReader.Token.NAME) { // if name
                            // If a typed read fails, text and label fall back to "" and type and
                            // points fall back to null.
                            when (reader.nextName()) {
                                "text" -> answer.text = runCatching { reader.nextString() }.getOrNull() ?: ""
                                "value" -> answer.setLabel(runCatching { reader.nextString() }.getOrNull() ?: "")
                                "type" -> answer.type = runCatching { reader.nextBoolean() }.getOrNull()
                                "points" -> answer.points = runCatching { reader.nextInt() }.getOrNull()
                                else -> reader.skipValue() // skip unused field
                            }
                        } else {
                            reader.skipValue() // skip if not name
                        }
                    }
                    answers.add(answer)
                    // The inner closing brace is consumed only if it is next.
                    if (reader.peek() == JsonReader.Token.END_OBJECT) {
                        reader.endObject()
                    }
                } else {
                    // plain value instead of an object: it becomes the label
                    answer.setLabel(runCatching { reader.nextString() }.getOrNull() ?: runCatching { reader.nextNull<String>() }.getOrNull() ?: "")
                    answers.add(answer)
                }
            }
            // The outer brace is consumed here, after the loop has stopped in front of it.
            if (reader.peek() == JsonReader.Token.END_OBJECT) {
                reader.endObject() // close the object
            }
            AnswersJson().also { it.setItems(answers) }
        } catch (e: Throwable) {
            // Any failure, including one from a typed read that is not caught inside, is logged
            // and answered with null, just like a JSON null input.
            log.error(e, "Error while parsing Answers.")
            null
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, json: AnswersJson?) {
        // Null writes a JSON null, which a writer that leaves out nulls drops with its name.
        json ?: run { writer.nullValue(); return }
        writer.beginObject()
        // With answers a→v1 and b→v2, the ordered form writes {"0":{"a":v1},"1":{"b":v2}} and the
        // unordered form writes {"a":v1,"b":v2}.
        if (json.ordered) {
            json.getAnswers().forEachIndexed { index, answer ->
                writer.name(index.toString())
                writer.beginObject()
                writer.name(answer.key)
                writer.value(answer.value)
                writer.endObject()
            }
        } else {
            json.getAnswers().forEach { answer ->
                writer.name(answer.key)
                writer.value(answer.value)
            }
        }
        writer.endObject()
    }
}
