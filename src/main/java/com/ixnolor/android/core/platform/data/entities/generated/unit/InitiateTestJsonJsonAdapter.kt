/*
 * Reads and writes InitiateTestJson as a JSON object with the keys id, password and
 * test_evidence_id. fromJson collects values into locals and then copies them onto a fresh
 * InitiateTestJson. toJson emits the three keys in the same order.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused")
class InitiateTestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<InitiateTestJson>() {
    /**
     * Index order matters: selectName returns 0 for "id", 1 for "password" and 2 for
     * "test_evidence_id", matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "password", "test_evidence_id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet( ), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet( ), "password")
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet( ), "test_evidence_id")

    override fun fromJson(reader: JsonReader): InitiateTestJson {
        var id: Int? = null
        var password: String? = null
        var test_evidence_id: Int? = null
        // The flags record that a key appeared even with a null value, so an explicit null
        // password overwrites the default while a missing one keeps it. id needs no flag because a
        // null id is rejected.
        var password_set = false
        var test_evidence_id_set = false

        reader.beginObject( )
        while (reader.hasNext( )) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // A JSON null id fails with the exception from Util.unexpectedNull rather than
                    // producing an object without an id.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                
                1 -> {
                    password = stringAdapter.fromJson(reader)
                    password_set = true
                }
                
                2 -> {
                    test_evidence_id = integerAdapter.fromJson(reader)
                    test_evidence_id_set = true
                }
                
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName( )
                    reader.skipValue( )
                }
            }
        }
        reader.endObject( )
        val result = InitiateTestJson( )
        // Example: {"password": "x"} leaves id null here, so result.id keeps the value from
        // InitiateTestJson(), which the class sets to 0.
        result.id = id ?: result.id
        result.password = if (password_set) password else result.password
        result.test_evidence_id = if (test_evidence_id_set) test_evidence_id else result.test_evidence_id
        return result
    }

    /**
     * All three keys are written, with nulls subject to the writer's serializeNulls setting. A
     * null value throws NullPointerException unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: InitiateTestJson?) {
        var value_ = value ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        
        writer.beginObject( )
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("test_evidence_id")
        integerAdapter.toJson(writer, value_.test_evidence_id)
        writer.endObject( )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InitiateTestJson)"
    }
}
