/*
 * Converts AttachmentJson to and from JSON objects with the keys id, title and url. fromJson reads
 * keys in any order, skips unknown ones and leaves absent ones null. It then builds the object
 * after endObject. toJson always writes all three keys, including null values, and rejects a null
 * attachment.
 */
package com.ixnolor.android.core.platform.data.entities.generated.attachment

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class AttachmentJsonJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<AttachmentJson?>() {
    /**
     * The order here sets the indexes that selectName returns: 0 is id, 1 is title and 2 is url.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "url")
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("AttachmentJson")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AttachmentJson {
        var id: Int? = null
        var title: String? = null
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = intAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> url = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return AttachmentJson().also {
            it.id = id
            it.title = title
            it.url = url
        }
    }

    override fun toJson(writer: JsonWriter, value: AttachmentJson?) {
        // Throws on a null value, so nullable writes need the nullSafe wrapper that the message
        // names.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value!!.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
