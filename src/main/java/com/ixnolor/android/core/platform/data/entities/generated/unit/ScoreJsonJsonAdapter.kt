/*
 * Converts a JSON object with keys max, min and raw to and from ScoreJson, using one nullable Int
 * adapter for all three keys. fromJson matches each key by its position in options and keeps the
 * value plus a flag saying the key appeared. Only after endObject does it copy the flagged values
 * onto a fresh ScoreJson, so absent keys keep the constructor's defaults. The key min lands in the
 * score property and raw in minScore. toJson writes them back under those same keys, so a read
 * followed by a write keeps each number under its original key.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScoreJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScoreJson>() {

    /**
     * selectName returns the position of the matched name in this list, so the when branches 0, 1
     * and 2 depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("max", "min", "raw")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "max")

    override fun fromJson(reader: JsonReader): ScoreJson {
        var maxScore: Int? = null
        var minScore: Int? = null
        var score: Int? = null

        var maxScore_set = false
        var minScore_set = false
        var score_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    maxScore = integerAdapter.fromJson(reader)
                    maxScore_set = true
                }
                1 -> {
                    minScore = integerAdapter.fromJson(reader)
                    minScore_set = true
                }
                2 -> {
                    score = integerAdapter.fromJson(reader)
                    score_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ScoreJson().apply {
            this.maxScore = if (maxScore_set) maxScore else this.maxScore
            // Example: {"min": 3, "raw": 7} ends with score = 3 and minScore = 7.
            this.score = if (minScore_set) minScore else this.score
            this.minScore = if (score_set) score else this.minScore
        }
    }

    override fun toJson(writer: JsonWriter, value_: ScoreJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("max")
        integerAdapter.toJson(writer, value_.maxScore)
        writer.name("min")
        integerAdapter.toJson(writer, value_.score)
        writer.name("raw")
        integerAdapter.toJson(writer, value_.minScore)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ScoreJson)"
}
