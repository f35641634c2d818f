/*
 * Converts InitiateTestRequestJson to and from a JSON object whose single key, "units", holds an
 * array of InitiateTestJson objects. The list adapter hands each element to the InitiateTestJson
 * adapter that Moshi resolves, and the tests property is neither read nor written.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused")
class InitiateTestRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<InitiateTestRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("units")

    /**
     * Types.newParameterizedType makes Moshi resolve a list adapter for
     * MutableList<InitiateTestJson> rather than for a raw list.
     */
    private val unitsAdapter: JsonAdapter<MutableList<InitiateTestJson>> = moshi.adapter(
       Types.newParameterizedType(MutableList::class.java, InitiateTestJson::class.java), emptySet(), "_units")

    override fun fromJson(reader: JsonReader): InitiateTestRequestJson {
        var _units: MutableList<InitiateTestJson>? = null

        reader.beginObject( )
        while (reader.hasNext( )) {
            when (reader.selectName(options)) {
                0 -> {
                    _units = unitsAdapter.fromJson(reader)
                    // "units": null is rejected through Util.unexpectedNull, so only a missing key
                    // leaves the local list unset.
                    if (_units == null) {
                        throw Util.unexpectedNull("_units", "units", reader)
                    }
                }
                
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName( )
                    reader.skipValue( )
                }
            }
        }
        reader.endObject( )
        val result = InitiateTestRequestJson( )
        // When "units" is absent, the constructor's empty mutable list stays, so _units is never
        // null after parsing.
        result._units = _units ?: result._units
        return result
    }

    override fun toJson(writer: JsonWriter, value: InitiateTestRequestJson?) {
        var value_ = value ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        
        writer.beginObject( )
        writer.name("units")
        unitsAdapter.toJson(writer, value_._units)
        writer.endObject( )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InitiateTestRequestJson)"
    }
}
