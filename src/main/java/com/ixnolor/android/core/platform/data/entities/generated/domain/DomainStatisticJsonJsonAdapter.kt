/*
 * Converts DomainStatisticJson to and from JSON for Moshi. fromJson reads the four keys in one
 * pass, decoding both numbers with one boxed Double adapter and name and type with the adapters
 * Moshi resolves for ColorState and MetricUnit. It builds the result after endObject. The derived
 * count, threshold and unit are not keys here, so they are never read or written; toJson sends
 * only the four stored fields.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DomainStatisticJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DomainStatisticJson>() {
    /**
     * fromJson's branches use these indices: change_percentage 0, name 1, type 2, value 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("change_percentage", "name", "type", "value")

    /**
     * Shared by change_percentage and value; javaObjectType asks for the boxed Double so null
     * fits.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "change_percentage")

    private val nullableColorStateAdapter: JsonAdapter<app.report.ColorState?> =
        moshi.adapter(app.report.ColorState::class.java, emptySet(), "name")

    /**
     * Decodes the type key into MetricUnit.
     */
    private val nullableMorphStyleAdapter: JsonAdapter<app.report.MetricUnit?> =
        moshi.adapter(app.report.MetricUnit::class.java, emptySet(), "type")

    override fun toString(): String = "GeneratedJsonAdapter(DomainStatisticJson)"

    override fun fromJson(reader: JsonReader): DomainStatisticJson {
        reader.beginObject()
        var changePercentage: Double? = null
        var name: app.report.ColorState? = null
        var type: app.report.MetricUnit? = null
        var value: Double? = null
        var changePercentageSet = 0
        var nameSet = 0
        var typeSet = 0
        var valueSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    changePercentage = this.nullableDoubleAdapter.fromJson(reader)
                    changePercentageSet = 1
                }
                1 -> {
                    name = this.nullableColorStateAdapter.fromJson(reader)
                    nameSet = 1
                }
                2 -> {
                    type = this.nullableMorphStyleAdapter.fromJson(reader)
                    typeSet = 1
                }
                3 -> {
                    value = this.nullableDoubleAdapter.fromJson(reader)
                    valueSet = 1
                }
            }
        }
        reader.endObject()
        var result = DomainStatisticJson()
        // Absent keys stay at the constructor's null; e.g. an object holding only "value":5 gives
        // value 5.0 and leaves the other three null, so count then falls to 4.
        result.changePercentage = if (changePercentageSet != 0) changePercentage else result.changePercentage
        result.name = if (nameSet != 0) name else result.name
        result.type = if (typeSet != 0) type else result.type
        result.value = if (valueSet != 0) value else result.value
        return result
    }

    override fun toJson(writer: JsonWriter, value_: DomainStatisticJson?) {
        // Checked before any output, so a null value_ writes nothing.
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("change_percentage")
        this.nullableDoubleAdapter.toJson(writer, value_.changePercentage)
        writer.name("name")
        this.nullableColorStateAdapter.toJson(writer, value_.name)
        writer.name("type")
        this.nullableMorphStyleAdapter.toJson(writer, value_.type)
        writer.name("value")
        this.nullableDoubleAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
