/*
 * Converts MessageSearchRecipientsJson to and from a JSON object through Moshi: four recipient
 * lists and two flags. fromJson matches each key against the options table, decodes its value with
 * the matching field adapter into a local, and marks that key as seen. Only after the object is
 * closed are the seen values copied onto a freshly built result, so unseen keys keep the result's
 * own initial values. toJson writes all six keys in a fixed order through the same two field
 * adapters, which are looked up once from the Moshi instance when the adapter is built.
 */
package com.ixnolor.android.core.platform.data.entities.generated.message.recipients

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MessageSearchRecipientsJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageSearchRecipientsJson>() {

    /**
     * Each key's position in this table is the index selectName returns, so the numbered branches
     * in fromJson depend on this order; adding or reordering a key means renumbering those
     * branches.
     */
    private val options = JsonReader.Options.of("branches", "courses", "groups", "users", "all_users", "system_admins")

    /**
     * One list adapter serves all four recipient lists, since they share the element type
     * MessageRecipientInfoJson.
     */
    private val recipientListAdapter: JsonAdapter<List<MessageRecipientInfoJson>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, MessageRecipientInfoJson::class.java),
            emptySet(),
            "_branches",
        )

    /**
     * The boxed Boolean class is used so a JSON null can come back as null for the nullable flag
     * fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "all_users")

    override fun fromJson(reader: JsonReader): MessageSearchRecipientsJson {
        reader.beginObject()

        // The result is created first so that its own initial values can stand in for any key the
        // JSON leaves out.
        val result = MessageSearchRecipientsJson()
        var branches: List<MessageRecipientInfoJson>? = null
        var courses: List<MessageRecipientInfoJson>? = null
        var groups: List<MessageRecipientInfoJson>? = null
        var users: List<MessageRecipientInfoJson>? = null
        var allUsers: Boolean? = null
        var systemAdmins: Boolean? = null

        // A flag becomes 1 when its key appears, even with a JSON null, so an explicit null
        // overwrites the field while a missing key leaves it alone. Example: {"users": null} sets
        // set3 = 1 and result.users becomes null; {} leaves set3 = 0 and result.users unchanged.
        var set0 = 0
        var set1 = 0
        var set2 = 0
        var set3 = 0
        var set4 = 0
        var set5 = 0

        // Keys may arrive in any order; a repeated key is decoded again and its last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    branches = recipientListAdapter.fromJson(reader)
                    set0 = 1
                }
                1 -> {
                    courses = recipientListAdapter.fromJson(reader)
                    set1 = 1
                }
                2 -> {
                    groups = recipientListAdapter.fromJson(reader)
                    set2 = 1
                }
                3 -> {
                    users = recipientListAdapter.fromJson(reader)
                    set3 = 1
                }
                4 -> {
                    allUsers = booleanAdapter.fromJson(reader)
                    set4 = 1
                }
                5 -> {
                    systemAdmins = booleanAdapter.fromJson(reader)
                    set5 = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Values are copied only after the whole object has been read, so an error partway through
        // propagates and no partly filled object is returned.
        result.branches = if (set0 == 0) result.branches else branches
        result.courses = if (set1 == 0) result.courses else courses
        result.groups = if (set2 == 0) result.groups else groups
        result.users = if (set3 == 0) result.users else users
        result.allUsers = if (set4 == 0) result.allUsers else allUsers
        result.systemAdmins = if (set5 == 0) result.systemAdmins else systemAdmins
        return result
    }

    override fun toJson(writer: JsonWriter, value_: MessageSearchRecipientsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its field is null; the null is handed on to the field
        // adapter.
        writer.beginObject()
        writer.name("branches")
        recipientListAdapter.toJson(writer, value_.branches)
        writer.name("courses")
        recipientListAdapter.toJson(writer, value_.courses)
        writer.name("groups")
        recipientListAdapter.toJson(writer, value_.groups)
        writer.name("users")
        recipientListAdapter.toJson(writer, value_.users)
        writer.name("all_users")
        booleanAdapter.toJson(writer, value_.allUsers)
        writer.name("system_admins")
        booleanAdapter.toJson(writer, value_.systemAdmins)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MessageSearchRecipientsJson)"
}
