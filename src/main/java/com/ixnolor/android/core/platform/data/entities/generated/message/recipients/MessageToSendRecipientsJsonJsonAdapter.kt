/*
 * Converts MessageToSendRecipientsJson to and from a JSON object through Moshi: five id strings
 * and two flags. fromJson matches each key against the options table, decodes its value into a
 * local, and marks the key as seen. After the object is closed, only seen keys are copied onto a
 * new MessageToSendRecipientsJson. toJson writes all seven keys in the table's order, using one
 * shared adapter for the strings and one for the flags.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message.recipients

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MessageToSendRecipientsJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageToSendRecipientsJson>() {

    /**
     * selectName returns a key's position in this table, and the numbered branches in fromJson
     * rely on that order, so adding or reordering a key means renumbering those branches.
     */
    private val options = JsonReader.Options.of("all_users", "branch_ids", "group_ids", "instructor_course_ids", "members_course_ids", "system_admins", "user_ids")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "all_users")

    /**
     * One string adapter is shared by all five id fields; their values are read and written as
     * whole strings, and nothing here splits them.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "branch_ids")

    override fun fromJson(reader: JsonReader): MessageToSendRecipientsJson {
        reader.beginObject()

        val result = MessageToSendRecipientsJson()
        var allUsers: Boolean? = null
        var branchIds: String? = null
        var groupIds: String? = null
        var instructorCourseIds: String? = null
        var membersCourseIds: String? = null
        var systemAdmins: Boolean? = null
        var userIds: String? = null

        // A flag is set when its key appears, even with a JSON null. Because every field of
        // MessageToSendRecipientsJson starts as null, an absent key and {"user_ids": null} give
        // the same result here; the flags make a difference only if those initial values change.
        var set0 = 0
        var set1 = 0
        var set2 = 0
        var set3 = 0
        var set4 = 0
        var set5 = 0
        var set6 = 0

        // Keys may arrive in any order; a repeated key is decoded again and its last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    allUsers = booleanAdapter.fromJson(reader)
                    set0 = 1
                }
                1 -> {
                    branchIds = stringAdapter.fromJson(reader)
                    set1 = 1
                }
                2 -> {
                    groupIds = stringAdapter.fromJson(reader)
                    set2 = 1
                }
                3 -> {
                    instructorCourseIds = stringAdapter.fromJson(reader)
                    set3 = 1
                }
                4 -> {
                    membersCourseIds = stringAdapter.fromJson(reader)
                    set4 = 1
                }
                5 -> {
                    systemAdmins = booleanAdapter.fromJson(reader)
                    set5 = 1
                }
                6 -> {
                    userIds = stringAdapter.fromJson(reader)
                    set6 = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the next loop pass starts at the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Values are copied only after the whole object has been read, so a decoding error
        // propagates before any result is returned.
        result.allUsers = if (set0 == 0) result.allUsers else allUsers
        result.branchIds = if (set1 == 0) result.branchIds else branchIds
        result.groupIds = if (set2 == 0) result.groupIds else groupIds
        result.instructorCourseIds = if (set3 == 0) result.instructorCourseIds else instructorCourseIds
        result.membersCourseIds = if (set4 == 0) result.membersCourseIds else membersCourseIds
        result.systemAdmins = if (set5 == 0) result.systemAdmins else systemAdmins
        result.userIds = if (set6 == 0) result.userIds else userIds
        return result
    }

    override fun toJson(writer: JsonWriter, value_: MessageToSendRecipientsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output key order follows the options table, which is not the order the fields are
        // declared in the model class; every key is written even when its value is null.
        writer.beginObject()
        writer.name("all_users")
        booleanAdapter.toJson(writer, value_.allUsers)
        writer.name("branch_ids")
        stringAdapter.toJson(writer, value_.branchIds)
        writer.name("group_ids")
        stringAdapter.toJson(writer, value_.groupIds)
        writer.name("instructor_course_ids")
        stringAdapter.toJson(writer, value_.instructorCourseIds)
        writer.name("members_course_ids")
        stringAdapter.toJson(writer, value_.membersCourseIds)
        writer.name("system_admins")
        booleanAdapter.toJson(writer, value_.systemAdmins)
        writer.name("user_ids")
        stringAdapter.toJson(writer, value_.userIds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MessageToSendRecipientsJson)"
}
