/*
 * Converts between JSON objects and ILTMultisessionJson with Moshi. fromJson matches each key
 * against the options table and decodes its value into a local through the adapter for that type.
 * It also sets a presence flag for that key. After the object closes, it builds a new
 * ILTMultisessionJson and copies in only the values whose keys appeared. toJson writes all
 * fourteen keys in one fixed order through the same adapters, which are looked up once from the
 * Moshi instance in the constructor and shared by fields of the same type.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.model3.Format

/** Generated adapter for [ILTMultisessionJson]. */
internal class ILTMultisessionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ILTMultisessionJson>() {
    /**
     * selectName returns a key's position in this list, and fromJson's when branches use those
     * positions, so "id" at position 7 lands in branch 7. Reordering or inserting names means
     * renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "instructor",
        "registration",
        "sessions",
        "capacity",
        "color",
        "description",
        "duration_minutes",
        "id",
        "location",
        "multiname",
        "name",
        "registered_users",
        "session_type",
        "start_timestamp"
    )

    private val instructorAdapter: JsonAdapter<InstructorJson?> = moshi.adapter(InstructorJson::class.java, emptySet(), "_instructor")

    private val registrationAdapter: JsonAdapter<ILTRegistrationJson?> = moshi.adapter(ILTRegistrationJson::class.java, emptySet(), "_registration")

    /**
     * Types.newParameterizedType builds the List<ILTSessionJson> type, so Moshi supplies an
     * adapter that decodes each element as a session.
     */
    private val sessionsAdapter: JsonAdapter<List<ILTSessionJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ILTSessionJson::class.java), emptySet(), "_sessions")

    /**
     * Boxed Int adapter, so null is allowed; it also serves duration_minutes, registered_users and
     * start_timestamp, both when reading and when writing.
     */
    private val capacityAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "capacity")

    /**
     * Shared by every String field: description, location, multiname and name go through it too.
     */
    private val colorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "color")

    /**
     * Primitive Int, unlike capacityAdapter, because id is the one field whose null is rejected;
     * see branch 7 of fromJson.
     */
    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val sessionTypeAdapter: JsonAdapter<Format?> = moshi.adapter(Format::class.java, emptySet(), "session_type")

    /**
     * Expects the reader at the start of an object. Keys may come in any order, a repeated key
     * overwrites the earlier value, and keys not in options are skipped.
     */
    override fun fromJson(reader: JsonReader): ILTMultisessionJson {
        reader.beginObject()
        var instructor: InstructorJson? = null
        var registration: ILTRegistrationJson? = null
        var sessions: List<ILTSessionJson>? = null
        var capacity: Int? = null
        var color: String? = null
        var description: String? = null
        var durationMinutes: Int? = null
        var id: Int? = null
        var location: String? = null
        var multiname: String? = null
        var name: String? = null
        var registeredUsers: Int? = null
        var sessionType: Format? = null
        var startTimestamp: Int? = null
        // A flag becomes 1 when its key is read, even if the value was JSON null, so an explicit
        // null can be told apart from a missing key. id has no flag because a null id is rejected.
        var instructorSet = 0
        var registrationSet = 0
        var sessionsSet = 0
        var capacitySet = 0
        var colorSet = 0
        var descriptionSet = 0
        var durationMinutesSet = 0
        var locationSet = 0
        var multinameSet = 0
        var nameSet = 0
        var registeredUsersSet = 0
        var sessionTypeSet = 0
        var startTimestampSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // skipName drops the unmatched key and skipValue drops the whole value, nested
                // objects included, so the loop resumes at the next key.
                reader.skipValue()
            }
                0 -> {
                instructor = instructorAdapter.fromJson(reader)
                instructorSet = 1
            }
                1 -> {
                registration = registrationAdapter.fromJson(reader)
                registrationSet = 1
            }
                2 -> {
                sessions = sessionsAdapter.fromJson(reader)
                sessionsSet = 1
            }
                3 -> {
                capacity = capacityAdapter.fromJson(reader)
                capacitySet = 1
            }
                4 -> {
                color = colorAdapter.fromJson(reader)
                colorSet = 1
            }
                5 -> {
                description = colorAdapter.fromJson(reader)
                descriptionSet = 1
            }
                6 -> {
                durationMinutes = capacityAdapter.fromJson(reader)
                durationMinutesSet = 1
            }
                7 -> {
                id = idAdapter.fromJson(reader)
                // An explicit "id": null aborts parsing with the exception built by
                // Util.unexpectedNull instead of storing null.
                if (id == null) {
                    throw Util.unexpectedNull("id", "id", reader)
                }
            }
                8 -> {
                location = colorAdapter.fromJson(reader)
                locationSet = 1
            }
                9 -> {
                multiname = colorAdapter.fromJson(reader)
                multinameSet = 1
            }
                10 -> {
                name = colorAdapter.fromJson(reader)
                nameSet = 1
            }
                11 -> {
                registeredUsers = capacityAdapter.fromJson(reader)
                registeredUsersSet = 1
            }
                12 -> {
                sessionType = sessionTypeAdapter.fromJson(reader)
                sessionTypeSet = 1
            }
                13 -> {
                startTimestamp = capacityAdapter.fromJson(reader)
                startTimestampSet = 1
            }
            }
        }
        reader.endObject()
        // Each field takes the parsed value only when its flag is set; otherwise it keeps what the
        // no-argument constructor gave it. For example, {"color": null} sets colorSet to 1 and
        // color to null, while {} leaves color at its constructor value.
        return ILTMultisessionJson().apply {
            this._instructor = if (instructorSet != 0) instructor else this._instructor
            this._registration = if (registrationSet != 0) registration else this._registration
            this._sessions = if (sessionsSet != 0) sessions else this._sessions
            this.capacity = if (capacitySet != 0) capacity else this.capacity
            this.color = if (colorSet != 0) color else this.color
            this.description = if (descriptionSet != 0) description else this.description
            this.duration_minutes = if (durationMinutesSet != 0) durationMinutes else this.duration_minutes
            // Without a flag, id relies on its local: the local stays null only if the key never
            // appeared, and then the constructor's id stays.
            this.id = id ?: this.id
            this.location = if (locationSet != 0) location else this.location
            this.multiname = if (multinameSet != 0) multiname else this.multiname
            this.name = if (nameSet != 0) name else this.name
            this.registered_users = if (registeredUsersSet != 0) registeredUsers else this.registered_users
            this.session_type = if (sessionTypeSet != 0) sessionType else this.session_type
            this.start_timestamp = if (startTimestampSet != 0) startTimestamp else this.start_timestamp
        }
    }

    /**
     * Writes every key in the order below, whatever the field values; each value, null included,
     * is handed to its field's adapter.
     */
    override fun toJson(writer: JsonWriter, value: ILTMultisessionJson?) {
        if (value == null) {
            // A null value throws before beginObject, so nothing is written; wrapping the adapter
            // with nullSafe() handles null before this method runs.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("instructor")
        this.instructorAdapter.toJson(writer, value._instructor)
        writer.name("registration")
        this.registrationAdapter.toJson(writer, value._registration)
        writer.name("sessions")
        this.sessionsAdapter.toJson(writer, value._sessions)
        writer.name("capacity")
        this.capacityAdapter.toJson(writer, value.capacity)
        writer.name("color")
        this.colorAdapter.toJson(writer, value.color)
        writer.name("description")
        this.colorAdapter.toJson(writer, value.description)
        writer.name("duration_minutes")
        this.capacityAdapter.toJson(writer, value.duration_minutes)
        writer.name("id")
        this.idAdapter.toJson(writer, value.id)
        writer.name("location")
        this.colorAdapter.toJson(writer, value.location)
        writer.name("multiname")
        this.colorAdapter.toJson(writer, value.multiname)
        writer.name("name")
        this.colorAdapter.toJson(writer, value.name)
        writer.name("registered_users")
        this.capacityAdapter.toJson(writer, value.registered_users)
        writer.name("session_type")
        this.sessionTypeAdapter.toJson(writer, value.session_type)
        writer.name("start_timestamp")
        this.capacityAdapter.toJson(writer, value.start_timestamp)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ILTMultisessionJson)"
}
