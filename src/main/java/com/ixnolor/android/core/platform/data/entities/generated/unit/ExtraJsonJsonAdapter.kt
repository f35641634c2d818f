/*
 * Reads and writes ExtraJson as a JSON object with the single key "scorm_extra", handing the
 * nested value to the ScormExtraJson adapter that Moshi supplies. fromJson ignores every other key
 * and fills a new ExtraJson() only when the key was present; toJson always writes the key.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ExtraJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ExtraJson>() {

    private val fieldOptions = JsonReader
        .Options.of("scorm_extra")

    private val scormExtraAdapter: JsonAdapter<ScormExtraJson?> = moshi
        .adapter(
            ScormExtraJson::class.java, emptySet(),
            "_scorm_extra"
        )

    override fun fromJson(reader: JsonReader): ExtraJson {
        reader.beginObject()
        var scormExtra: ScormExtraJson? = null
        // Records whether "scorm_extra" appeared at all, so an explicit null can be told apart
        // from a missing key.
        var scormExtraSet = false
        while (reader.hasNext()) {
            when (reader.selectName(fieldOptions)) {
                -1 -> {
                    // Unknown key: its name and its whole value, nested contents included, are
                    // discarded.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    scormExtra = scormExtraAdapter.fromJson(reader)
                    scormExtraSet = true
                }
            }
        }
        reader.endObject()
        return ExtraJson().also {
            // With the shown default of null, a missing key and "scorm_extra": null both end as
            // null; the flag keeps the two cases apart should the default ever be non-null.
            it._scorm_extra = if (scormExtraSet) scormExtra else it._scorm_extra
        }
    }

    /**
     * A null ExtraJson throws here; the nested value is always written under "scorm_extra", even
     * when it is null.
     */
    override fun toJson(writer: JsonWriter, value_: ExtraJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scorm_extra")
        scormExtraAdapter.toJson(writer, value_._scorm_extra)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ExtraJson)"
    }
}
