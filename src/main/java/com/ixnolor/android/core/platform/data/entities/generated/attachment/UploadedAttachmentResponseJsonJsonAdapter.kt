/*
 * Converts UploadedAttachmentResponseJson to and from JSON with the keys data, progress and
 * success. Nested data goes through the adapter that Moshi returns for UploadedAttachmentJson, so
 * its file_id rules also apply here. Unknown keys are skipped. A missing progress stays 0, while
 * an explicit null progress throws. toJson always writes all three keys and rejects a null
 * response.
 */
package com.ixnolor.android.core.platform.data.entities.generated.attachment

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class UploadedAttachmentResponseJsonJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<UploadedAttachmentResponseJson?>() {
    /**
     * The indexes from selectName follow this order: data is 0, progress is 1 and success is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "progress", "success")
    private val dataAdapter: com.squareup.moshi.JsonAdapter<UploadedAttachmentJson?> = moshi.adapter(UploadedAttachmentJson::class.java, emptySet(), "_data")
    private val progressAdapter: com.squareup.moshi.JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "progress")
    /**
     * The boxed Boolean adapter lets success read and write JSON null, unlike progress.
     */
    private val successAdapter: com.squareup.moshi.JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(")
        append("UploadedAttachmentResponseJson")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UploadedAttachmentResponseJson {
        var dataJson: UploadedAttachmentJson? = null
        var progress: Int? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> dataJson = dataAdapter.fromJson(reader)
                // An explicit null fails here, naming progress and the reader's path, instead of
                // falling back to 0.
                1 -> progress = progressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("progress", "progress", reader)
                2 -> success = successAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return UploadedAttachmentResponseJson().also {
            it._data = dataJson
            // An absent progress key leaves progress null, so the default of 0 from the
            // constructor is kept.
            it.progress = progress ?: it.progress
            it.success = success
        }
    }

    override fun toJson(writer: JsonWriter, value: UploadedAttachmentResponseJson?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        // A null _data is passed on to the data adapter, which decides how the null is written.
        dataAdapter.toJson(writer, value!!._data)
        writer.name("progress")
        progressAdapter.toJson(writer, value.progress)
        writer.name("success")
        successAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
