package com.ixnolor.android.core.platform.data.json.moshi

import ce.b0_2
import ce.h0_2
import ce.p_2
import ce.s_2
import ce.x_2

import app.util2.EventLogger

import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson

class AnswersJsonAdapter(
    private val log: EventLogger,
) : s_2<AnswersJson>() {

    @p_2
    override fun a(reader: x_2): AnswersJson? {
        // Lenient mode lets loosely formatted answer payloads still parse.
        reader.n = true

        // Any parse failure is logged and yields null instead of propagating.
        return try {
            val answers = ArrayList<AnswerJson>()
            // Token 9 is JSON null: it is consumed and the whole result is null.
            if (reader.P() == 9) {
                reader.L<Any>() // consume null
                return null
            }
            if (reader.P() == 3) { // obj
                reader.c() // unpack obj
            }

            // Each entry's name becomes the answer key; looping stops at the enclosing object's
            // end.
            while (reader.p() && !(reader.P() == 4)) { // until the object ends
                val answer = AnswerJson()
                answer.setKey(reader.G())

                if (reader.P() == 3) { // obj
                    reader.c() // unpack obj
                    while (reader.p()) {
                        // Only name tokens select a field; other tokens are skipped to keep the
                        // reader aligned.
                        if (reader.P() == 5) { // if name
                            when (reader.G()) {
                                "text" -> answer.text = runCatching { reader.N() }.getOrNull()
                                "value" -> answer.setLabel(runCatching { reader.N() }.getOrNull() ?: "")
                                "type" -> answer.type = runCatching { reader.s() }.getOrNull()
                                "points" -> answer.points = runCatching { reader.x() }.getOrNull()
                                else -> reader.Z() // skip unused field
                            }
                        } else {
                            reader.Z() // skip if not name
                        }
                    }
                    answers.add(answer)
                    // Closes the nested answer object only if its end was actually reached.
                    if (reader.P() == 4) {
                        reader.h()
                    }
                } else {
                    // plain value instead of an object: it becomes the label
                    answer.setLabel(runCatching { reader.N() }.getOrNull() ?: runCatching { reader.L<String>() }.getOrNull() ?: "")
                    answers.add(answer)
                }
            }
            if (reader.P() == 4) {
                reader.h() // close the object
            }
            AnswersJson().also { it.setChildAnswers(answers) }
        } catch (e: Throwable) {
            log.error(e, "Error while parsing Answers.")
            null
        }
    }

    @h0_2
    override fun e(writer: b0_2, json: AnswersJson?) {
        // Null writes nothing, not even a JSON null.
        json ?: return
        writer.c()
        // Ordered answers are written under their index as keys, each wrapped in its own object to
        // keep order; unordered ones are flat key/value pairs.
        if (json.ordered) {
            json.answers.forEachIndexed { index, answer ->
                writer.s(index.toString())
                writer.c()
                writer.s(answer.key)
                writer.P(answer.value)
                writer.o()
            }
        } else {
            json.answers.forEach { answer ->
                writer.s(answer.key)
                writer.P(answer.value)
            }
        }
        writer.o()
    }
}
