/*
 * Converts BranchJson to and from JSON for Moshi. fromJson decodes the known keys in one pass with
 * three child adapters made once in the constructor. It then builds a fresh BranchJson and copies
 * in what it saw. toJson writes all five keys in a fixed order. id is the only key whose decoded
 * value may not be null.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.report.Status as BranchStatus

class BranchJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BranchJson>() {
    /**
     * fromJson switches on each key's index in this list (id 0 through url 4), so reorder the
     * names and the when branches together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "language", "name", "status", "url")

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * One string adapter serves language, name and url.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "language")

    private val statusAdapter: JsonAdapter<BranchStatus?> = moshi.adapter(BranchStatus::class.java, emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(BranchJson)"

    override fun fromJson(reader: JsonReader): BranchJson {
        reader.beginObject()
        var id: Int? = null
        var language: String? = null
        var name: String? = null
        var status: BranchStatus? = null
        var url: String? = null
        var languageSet = 0
        var nameSet = 0
        var statusSet = 0
        var urlSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key is skipped with its whole value, so unknown fields in the
                    // reply never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.idAdapter.fromJson(reader)
                    // A present but null id fails the parse with an exception naming the key and
                    // the reader's path; an absent id is not an error.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    language = this.stringAdapter.fromJson(reader)
                    languageSet = 1
                }
                2 -> {
                    name = this.stringAdapter.fromJson(reader)
                    nameSet = 1
                }
                3 -> {
                    status = this.statusAdapter.fromJson(reader)
                    statusSet = 1
                }
                4 -> {
                    url = this.stringAdapter.fromJson(reader)
                    urlSet = 1
                }
            }
        }
        reader.endObject()
        var result = BranchJson()
        // An absent id keeps the default, so {"name":"main"} yields id 0.
        result.id = id ?: result.id
        // The Set flags tell an absent key from an explicit null: a JSON null overwrites, while an
        // absent key keeps whatever the new object was constructed with.
        result.language = if (languageSet != 0) language else result.language
        result.name = if (nameSet != 0) name else result.name
        result.status = if (statusSet != 0) status else result.status
        result.url = if (urlSet != 0) url else result.url
        return result
    }

    override fun toJson(writer: JsonWriter, value_: BranchJson?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, Integer.valueOf(value_.id))
        writer.name("language")
        this.stringAdapter.toJson(writer, value_.language)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("status")
        this.statusAdapter.toJson(writer, value_.status)
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
