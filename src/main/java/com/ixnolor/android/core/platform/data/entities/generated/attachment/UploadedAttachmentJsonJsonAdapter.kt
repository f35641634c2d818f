/*
 * Maps UploadedAttachmentJson to and from JSON with the keys file_id and file_name, and skips
 * unknown keys. An explicit null file_id makes fromJson throw. A missing file_id keeps the default
 * of 0, and a missing file_name stays null. toJson writes both keys and rejects a null object.
 */
package com.ixnolor.android.core.platform.data.entities.generated.attachment

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class UploadedAttachmentJsonJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<UploadedAttachmentJson?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("file_id", "file_name")
    /**
     * Uses the primitive int adapter, so file_id can never be written or accepted as null.
     */
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "file_id")
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "file_name")

    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter("); append("UploadedAttachmentJson"); append(')') }

    override fun fromJson(reader: JsonReader): UploadedAttachmentJson {
        var fileId: Int? = null
        var fileName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws an error that names file_id and the reader's path.
                0 -> fileId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("file_id", "file_id", reader)
                1 -> fileName = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return UploadedAttachmentJson().also {
            // A missing key leaves fileId null here, so the default of 0 from the constructor is
            // kept.
            it.fileId = fileId ?: it.fileId
            it.fileName = fileName
        }
    }

    override fun toJson(writer: JsonWriter, value: UploadedAttachmentJson?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("file_id")
        intAdapter.toJson(writer, value!!.fileId)
        writer.name("file_name")
        stringAdapter.toJson(writer, value.fileName)
        writer.endObject()
    }
}
