/*
 * Reads and writes ILTJson as a JSON object with two keys, "instructor_reply" and "multisessions",
 * each handled by an adapter fetched from Moshi when this adapter is constructed. fromJson skips
 * unknown keys and copies a value onto a fresh ILTJson() only when its key was present, so an
 * explicit null overwrites the default while a missing key keeps it. toJson rejects a null ILTJson
 * and always writes both keys in that order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ILTJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ILTJson>() {

    /**
     * selectName returns 0 for "instructor_reply" and 1 for "multisessions"; the when in fromJson
     * depends on this order, so it must change together with this list.
     */
    private val fieldOptions = JsonReader
        .Options.of("instructor_reply", "multisessions")

    private val instructorReplyAdapter: JsonAdapter<InstructorReplyJson?> = moshi
        .adapter(
            InstructorReplyJson::class.java, emptySet(),
            "_instructor_reply"
        )

    /**
     * Types.newParameterizedType builds List<ILTMultisessionJson>, so Moshi returns a collection
     * adapter that decodes the "multisessions" array element by element with the
     * ILTMultisessionJson adapter.
     */
    private val multisessionsAdapter: JsonAdapter<List<ILTMultisessionJson>?> = moshi
        .adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ILTMultisessionJson::class.java
            ),
            emptySet(),
            "_multisessions"
        )

    override fun fromJson(reader: JsonReader): ILTJson {
        reader.beginObject()
        var instructorReply: InstructorReplyJson? = null
        var multisessions: List<ILTMultisessionJson>? = null
        var instructorReplySet = false
        var multisessionsSet = false
        while (reader.hasNext()) {
            when (reader.selectName(fieldOptions)) {
                -1 -> {
                    reader.skipName()
                    // A key other than the two known ones is discarded along with its whole value,
                    // so extra server fields do not break parsing.
                    reader.skipValue()
                }

                0 -> {
                    instructorReply = instructorReplyAdapter.fromJson(reader)
                    instructorReplySet = true
                }

                1 -> {
                    // If "multisessions" appears twice, the later array replaces the earlier one.
                    multisessions = multisessionsAdapter.fromJson(reader)
                    multisessionsSet = true
                }
            }
        }
        reader.endObject()
        return ILTJson().also {
            // Both properties default to null in ILTJson, so today the flags only matter if those
            // defaults change; the results still follow the present-or-absent rule.
            it._instructor_reply = if (instructorReplySet) instructorReply else it._instructor_reply
            it._multisessions = if (multisessionsSet) multisessions else it._multisessions
        }
    }

    /**
     * Both keys are written even when their properties are null; whether a null shows up in the
     * output depends on the delegate adapter and the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ILTJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("instructor_reply")
        instructorReplyAdapter.toJson(writer, value_._instructor_reply)
        writer.name("multisessions")
        multisessionsAdapter.toJson(writer, value_._multisessions)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ILTJson)"
    }
}
