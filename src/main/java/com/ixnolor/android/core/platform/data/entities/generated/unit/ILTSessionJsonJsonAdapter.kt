/*
 * Converts ILTSessionJson objects to and from JSON objects with Moshi. The constructor resolves
 * one delegate adapter per value type, and both fromJson and toJson send every field through those
 * shared delegates. fromJson fills local variables while scanning keys and records which keys were
 * present. It then builds a fresh ILTSessionJson and copies over only the fields the JSON carried,
 * so absent keys keep the constructor's defaults. toJson writes all twenty-one keys in a fixed
 * order, taking the "instructor" value from the _instructor property.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model3.Format

@Suppress("DEPRECATION", "unused")
class ILTSessionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ILTSessionJson>() {
    /**
     * selectName matches keys against this table, and a key's position here is the index that the
     * when branch in fromJson handles: "branch_id" yields 2 and "id" yields 8. Inserting or
     * reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("instructor", "audience", "branch_id", "capacity", "color",
            "description", "duration_minutes", "earliest_join_timestamp", "id", "linked_id", "location", "multiname",
            "name", "owner_id", "recurring", "registered_users", "session_type", "start_timestamp", "unit_id",
            "visibility", "webinar_url")

    /**
     * Resolved through the Moshi instance passed in, so whatever adapter that instance holds for
     * InstructorJson decodes and encodes the nested "instructor" object.
     */
    private val instructorAdapter: JsonAdapter<InstructorJson?> = moshi.adapter(InstructorJson::class.java,
            emptySet( ), "_instructor")

    /**
     * One string delegate serves all eight nullable text fields: audience, color, description,
     * location, multiname, name, visibility and webinar_url.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet( ), "audience")
    /**
     * Boxed Int delegate shared by the nine nullable number fields, so a JSON null decodes to null
     * instead of failing.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet( ), "branch_id")
    /**
     * Primitive Int delegate, used only for id, the one field here that may not be null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet( ), "id")
    /**
     * Boxed Boolean delegate, used only for recurring.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet( ), "recurring")

    /**
     * Delegate for session_type values of type Format, resolved from the Moshi instance.
     */
    private val sessionTypeAdapter: JsonAdapter<Format?> = moshi.adapter(Format::class.java,
            emptySet( ), "session_type")

    /**
     * Keys may arrive in any order and may repeat; a repeated key overwrites the earlier value
     * because each branch just reassigns its local.
     */
    override fun fromJson(reader: JsonReader): ILTSessionJson {
        var _instructor: InstructorJson? = null
        var audience: String? = null
        var branch_id: Int? = null
        var capacity: Int? = null
        var color: String? = null
        var description: String? = null
        var duration_minutes: Int? = null
        var earliest_join_timestamp: Int? = null
        var id: Int? = null
        var linked_id: Int? = null
        var location: String? = null
        var multiname: String? = null
        var name: String? = null
        var owner_id: Int? = null
        var recurring: Boolean? = null
        var registered_users: Int? = null
        var session_type: Format? = null
        var start_timestamp: Int? = null
        var unit_id: Int? = null
        var visibility: String? = null
        var webinar_url: String? = null
        // Each presence flag is set when its key is read, even if the value is JSON null, so the
        // copy step below can tell "sent as null" from "not sent". id has no flag because a parsed
        // id is never null.
        var _instructor_set = false
        var audience_set = false
        var branch_id_set = false
        var capacity_set = false
        var color_set = false
        var description_set = false
        var duration_minutes_set = false
        var earliest_join_timestamp_set = false
        var linked_id_set = false
        var location_set = false
        var multiname_set = false
        var name_set = false
        var owner_id_set = false
        var recurring_set = false
        var registered_users_set = false
        var session_type_set = false
        var start_timestamp_set = false
        var unit_id_set = false
        var visibility_set = false
        var webinar_url_set = false

        reader.beginObject( )
        while (reader.hasNext( )) {
            // Example: for {"capacity": 20, "extra": 1}, "capacity" selects 3 and stores 20 with
            // capacity_set true, while "extra" selects -1 and is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> {
                    _instructor = instructorAdapter.fromJson(reader)
                    _instructor_set = true
                }
                
                1 -> {
                    audience = stringAdapter.fromJson(reader)
                    audience_set = true
                }
                
                2 -> {
                    branch_id = integerAdapter.fromJson(reader)
                    branch_id_set = true
                }
                
                3 -> {
                    capacity = integerAdapter.fromJson(reader)
                    capacity_set = true
                }
                
                4 -> {
                    color = stringAdapter.fromJson(reader)
                    color_set = true
                }
                
                5 -> {
                    description = stringAdapter.fromJson(reader)
                    description_set = true
                }
                
                6 -> {
                    duration_minutes = integerAdapter.fromJson(reader)
                    duration_minutes_set = true
                }
                
                7 -> {
                    earliest_join_timestamp = integerAdapter.fromJson(reader)
                    earliest_join_timestamp_set = true
                }
                
                8 -> {
                    id = intAdapter.fromJson(reader)
                    // A JSON null for id fails with the exception built by Util.unexpectedNull,
                    // which names the property, the key and the reader's location.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                
                9 -> {
                    linked_id = integerAdapter.fromJson(reader)
                    linked_id_set = true
                }
                
                10 -> {
                    location = stringAdapter.fromJson(reader)
                    location_set = true
                }
                
                11 -> {
                    multiname = stringAdapter.fromJson(reader)
                    multiname_set = true
                }
                
                12 -> {
                    name = stringAdapter.fromJson(reader)
                    name_set = true
                }
                
                13 -> {
                    owner_id = integerAdapter.fromJson(reader)
                    owner_id_set = true
                }
                
                14 -> {
                    recurring = booleanAdapter.fromJson(reader)
                    recurring_set = true
                }
                
                15 -> {
                    registered_users = integerAdapter.fromJson(reader)
                    registered_users_set = true
                }
                
                16 -> {
                    session_type = sessionTypeAdapter.fromJson(reader)
                    session_type_set = true
                }
                
                17 -> {
                    start_timestamp = integerAdapter.fromJson(reader)
                    start_timestamp_set = true
                }
                
                18 -> {
                    unit_id = integerAdapter.fromJson(reader)
                    unit_id_set = true
                }
                
                19 -> {
                    visibility = stringAdapter.fromJson(reader)
                    visibility_set = true
                }
                
                20 -> {
                    webinar_url = stringAdapter.fromJson(reader)
                    webinar_url_set = true
                }
                
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName( )
                    reader.skipValue( )
                }
            }
        }
        // Consumes the closing brace after the loop, which leaves the reader positioned after this
        // object for the caller.
        reader.endObject( )
        // The object is built with its no-argument constructor only after parsing, so its defaults
        // act as the fallbacks for missing keys.
        val result = ILTSessionJson( )
        result._instructor = if (_instructor_set) _instructor else result._instructor
        // Example: {"audience": null} sets audience_set, so audience becomes null even if the
        // constructor gave it a value. When the key is absent, the constructor's value stays.
        result.audience = if (audience_set) audience else result.audience
        result.branch_id = if (branch_id_set) branch_id else result.branch_id
        result.capacity = if (capacity_set) capacity else result.capacity
        result.color = if (color_set) color else result.color
        result.description = if (description_set) description else result.description
        result.duration_minutes = if (duration_minutes_set) duration_minutes else result.duration_minutes
        result.earliest_join_timestamp = if (earliest_join_timestamp_set) earliest_join_timestamp else
            result.earliest_join_timestamp
        // id uses null-coalescing instead of a flag because a parsed id is never null. A missing
        // "id" key leaves the constructor's id unchanged.
        result.id = id ?: result.id
        result.linked_id = if (linked_id_set) linked_id else result.linked_id
        result.location = if (location_set) location else result.location
        result.multiname = if (multiname_set) multiname else result.multiname
        result.name = if (name_set) name else result.name
        result.owner_id = if (owner_id_set) owner_id else result.owner_id
        result.recurring = if (recurring_set) recurring else result.recurring
        result.registered_users = if (registered_users_set) registered_users else result.registered_users
        result.session_type = if (session_type_set) session_type else result.session_type
        result.start_timestamp = if (start_timestamp_set) start_timestamp else result.start_timestamp
        result.unit_id = if (unit_id_set) unit_id else result.unit_id
        result.visibility = if (visibility_set) visibility else result.visibility
        result.webinar_url = if (webinar_url_set) webinar_url else result.webinar_url
        return result
    }

    /**
     * Writes value as one JSON object. A null value is rejected with NullPointerException, so
     * callers that need null output must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ILTSessionJson?) {
        var value_ = value ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        
        // Every key is emitted whether its value is null or not; whether null members appear in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject( )
        // The JSON key is "instructor" while the property is _instructor, matching index 0 of
        // options on the read side.
        writer.name("instructor")
        instructorAdapter.toJson(writer, value_._instructor)
        writer.name("audience")
        stringAdapter.toJson(writer, value_.audience)
        writer.name("branch_id")
        integerAdapter.toJson(writer, value_.branch_id)
        writer.name("capacity")
        integerAdapter.toJson(writer, value_.capacity)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("duration_minutes")
        integerAdapter.toJson(writer, value_.duration_minutes)
        writer.name("earliest_join_timestamp")
        integerAdapter.toJson(writer, value_.earliest_join_timestamp)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("linked_id")
        integerAdapter.toJson(writer, value_.linked_id)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("multiname")
        stringAdapter.toJson(writer, value_.multiname)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("owner_id")
        integerAdapter.toJson(writer, value_.owner_id)
        writer.name("recurring")
        booleanAdapter.toJson(writer, value_.recurring)
        writer.name("registered_users")
        integerAdapter.toJson(writer, value_.registered_users)
        writer.name("session_type")
        sessionTypeAdapter.toJson(writer, value_.session_type)
        writer.name("start_timestamp")
        integerAdapter.toJson(writer, value_.start_timestamp)
        writer.name("unit_id")
        integerAdapter.toJson(writer, value_.unit_id)
        writer.name("visibility")
        stringAdapter.toJson(writer, value_.visibility)
        writer.name("webinar_url")
        stringAdapter.toJson(writer, value_.webinar_url)
        writer.endObject( )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ILTSessionJson)"
    }
}
