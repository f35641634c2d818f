/*
 * Reads and writes ILTRegistrationErrorJson as a JSON object with code, message and type keys.
 * fromJson decodes each known key with its adapter into a local plus a presence flag and skips any
 * other key. It then copies only the flagged values into a fresh instance. toJson writes all three
 * keys in the order code, message, type.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.model3.ActionError

/** Generated adapter for [ILTRegistrationErrorJson]. */
internal class ILTRegistrationErrorJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ILTRegistrationErrorJson>() {
    /**
     * This order fixes the indices matched in fromJson: code is 0, message 1, type 2. Changing it
     * means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "type")

    private val codeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "code")

    private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    private val typeAdapter: JsonAdapter<ActionError?> = moshi.adapter(ActionError::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): ILTRegistrationErrorJson {
        reader.beginObject()
        var code: Int? = null
        var message: String? = null
        var type: ActionError? = null
        var codeSet = 0
        var messageSet = 0
        var typeSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // Skipping both the unmatched key and its value, nested content included, keeps
                // the reader aligned on the next key.
                reader.skipValue()
            }
                0 -> {
                code = codeAdapter.fromJson(reader)
                codeSet = 1
            }
                1 -> {
                message = messageAdapter.fromJson(reader)
                messageSet = 1
            }
                2 -> {
                type = typeAdapter.fromJson(reader)
                typeSet = 1
            }
            }
        }
        reader.endObject()
        // Every constructor default of ILTRegistrationErrorJson is null, so a missing key and an
        // explicit JSON null both end as null here. A repeated key keeps its last value.
        return ILTRegistrationErrorJson().apply {
            this.code = if (codeSet != 0) code else this.code
            this.message = if (messageSet != 0) message else this.message
            this.type = if (typeSet != 0) type else this.type
        }
    }

    /**
     * A null value throws before beginObject, so nothing is written to the writer.
     */
    override fun toJson(writer: JsonWriter, value: ILTRegistrationErrorJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        this.codeAdapter.toJson(writer, value.code)
        writer.name("message")
        this.messageAdapter.toJson(writer, value.message)
        writer.name("type")
        this.typeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ILTRegistrationErrorJson)"
}
