/*
 * Reads and writes the JSON object behind DiscussionAudienceOptionsJson, whose two keys "courses"
 * and "groups" map onto the underscored backing lists. A single list adapter is resolved from
 * moshi when this adapter is built, and it handles both keys. fromJson holds each list in a local
 * and copies it onto a new instance only after the object has closed. toJson writes the same two
 * keys from the backing fields and never from the computed interface lists.
 */
package com.ixnolor.android.core.platform.data.entities.generated.discussion

import com.squareup.moshi.Types
import com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientInfoJson

/**
 * Generated Moshi JSON adapter for [DiscussionAudienceOptionsJson].
 */
public class DiscussionAudienceOptionsJsonJsonAdapter(moshi: com.squareup.moshi.Moshi) :
        com.squareup.moshi.JsonAdapter<DiscussionAudienceOptionsJson>() {
    /**
     * selectName returns a name's position in this list, so 0 means courses, 1 means groups and -1
     * means any other key; the when in fromJson depends on this order.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
            com.squareup.moshi.JsonReader.Options.of(
                    "courses",
                    "groups",
            )

    private val recipientsListAdapter: com.squareup.moshi.JsonAdapter<List<MessageRecipientInfoJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    MessageRecipientInfoJson::class.java), emptySet(), "_courses")

    override fun fromJson(reader: com.squareup.moshi.JsonReader):
            DiscussionAudienceOptionsJson? {
        reader.beginObject()

        var _courses: List<MessageRecipientInfoJson>? = null
        var _groups: List<MessageRecipientInfoJson>? = null

        // The flags tell a key sent as null apart from a missing key: a null courses value sets
        // its flag and stores null, while a missing key leaves the instance's default in place.
        var isSetCourses = false
        var isSetGroups = false

        whileLoop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _courses = recipientsListAdapter.fromJson(reader)
                    isSetCourses = true
                }

                1 -> {
                    _groups = recipientsListAdapter.fromJson(reader)
                    isSetGroups = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val instance = DiscussionAudienceOptionsJson()

        instance._courses = if(isSetCourses) _courses else instance._courses
        instance._groups = if(isSetGroups) _groups else instance._groups

        return instance
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_:
            DiscussionAudienceOptionsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("courses")
        recipientsListAdapter.toJson(writer, value_._courses)

        writer.name("groups")
        recipientsListAdapter.toJson(writer, value_._groups)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DiscussionAudienceOptionsJson)"
}
