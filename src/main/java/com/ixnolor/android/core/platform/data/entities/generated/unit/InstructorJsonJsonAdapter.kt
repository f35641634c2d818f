/*
 * Converts InstructorJson to and from a JSON object with the keys avatar_url, id, name,
 * name_formatted and surname. fromJson gathers values into locals with presence flags, then copies
 * them onto a new InstructorJson. toJson writes the same five keys in the same alphabetical order,
 * so output key order matches the options table.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused")
class InstructorJsonJsonAdapter(moshi: Moshi) : JsonAdapter<InstructorJson>() {
    /**
     * The indexes follow this order: "avatar_url" is 0, "id" is 1, "name" is 2, "name_formatted"
     * is 3 and "surname" is 4. Reordering the names requires renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("avatar_url", "id", "name", "name_formatted", "surname")

    /**
     * One nullable string delegate serves avatar_url, name, name_formatted and surname.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet( ), "avatar_url")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet( ), "id")

    override fun fromJson(reader: JsonReader): InstructorJson {
        var avatar_url: String? = null
        var id: Int? = null
        var name: String? = null
        var name_formatted: String? = null
        var surname: String? = null
        // A flag is set whenever its key appears, null value included, so {"surname": null} clears
        // surname while an absent surname key keeps the default.
        var avatar_url_set = false
        var name_set = false
        var name_formatted_set = false
        var surname_set = false

        reader.beginObject( )
        while (reader.hasNext( )) {
            when (reader.selectName(options)) {
                0 -> {
                    avatar_url = stringAdapter.fromJson(reader)
                    avatar_url_set = true
                }
                
                1 -> {
                    id = intAdapter.fromJson(reader)
                    // id must not be JSON null; Util.unexpectedNull builds the exception, naming
                    // the property, the key and the reader's path.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    name_set = true
                }
                
                3 -> {
                    name_formatted = stringAdapter.fromJson(reader)
                    name_formatted_set = true
                }
                
                4 -> {
                    surname = stringAdapter.fromJson(reader)
                    surname_set = true
                }
                
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName( )
                    reader.skipValue( )
                }
            }
        }
        reader.endObject( )
        val result = InstructorJson( )
        result.avatar_url = if (avatar_url_set) avatar_url else result.avatar_url
        // The local stays null only when the "id" key never appeared, and in that case id keeps
        // InstructorJson's default of 0.
        result.id = id ?: result.id
        result.name = if (name_set) name else result.name
        result.name_formatted = if (name_formatted_set) name_formatted else result.name_formatted
        result.surname = if (surname_set) surname else result.surname
        return result
    }

    /**
     * Emits every field, even null ones, leaving their omission to the writer's serializeNulls
     * setting. A null value throws NullPointerException, so wrap the adapter with nullSafe() for
     * nullable output.
     */
    override fun toJson(writer: JsonWriter, value: InstructorJson?) {
        var value_ = value ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        
        writer.beginObject( )
        writer.name("avatar_url")
        stringAdapter.toJson(writer, value_.avatar_url)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("name_formatted")
        stringAdapter.toJson(writer, value_.name_formatted)
        writer.name("surname")
        stringAdapter.toJson(writer, value_.surname)
        writer.endObject( )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InstructorJson)"
    }
}
