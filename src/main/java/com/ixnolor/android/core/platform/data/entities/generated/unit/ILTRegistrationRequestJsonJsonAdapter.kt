/*
 * Reads and writes ILTRegistrationRequestJson as a JSON object with action, event_id and unit_id
 * keys. fromJson decodes each known key into a local, sets a presence flag and skips unknown keys.
 * After the object closes, it copies the flagged values into a new instance. toJson writes the
 * three keys in the same order as the options list.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.model3.RegistrationAction

/** Generated adapter for [ILTRegistrationRequestJson]. */
internal class ILTRegistrationRequestJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ILTRegistrationRequestJson>() {
    /**
     * Positions here are the branch numbers in fromJson: action 0, event_id 1, unit_id 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "event_id", "unit_id")

    private val actionAdapter: JsonAdapter<RegistrationAction?> =
            moshi.adapter(RegistrationAction::class.java, emptySet(), "action")

    /**
     * One boxed-Int adapter serves both event_id and unit_id in both directions; the "event_id"
     * argument names only the first.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "event_id")

    override fun fromJson(reader: JsonReader): ILTRegistrationRequestJson {
        reader.beginObject()
        var action: RegistrationAction? = null
        var eventId: Int? = null
        var unitId: Int? = null
        var actionSet = 0
        var eventIdSet = 0
        var unitIdSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // Both the unmatched key and its whole value are consumed, so the loop continues
                // at the next key.
                reader.skipValue()
            }
                0 -> {
                action = actionAdapter.fromJson(reader)
                actionSet = 1
            }
                1 -> {
                eventId = integerAdapter.fromJson(reader)
                eventIdSet = 1
            }
                2 -> {
                unitId = integerAdapter.fromJson(reader)
                unitIdSet = 1
            }
            }
        }
        reader.endObject()
        // All constructor defaults are null, so an absent key and an explicit null both leave that
        // field null. For {"unit_id": 5}, only unitIdSet is 1, giving unit_id 5 with action and
        // event_id null.
        return ILTRegistrationRequestJson().apply {
            this.action = if (actionSet != 0) action else this.action
            this.event_id = if (eventIdSet != 0) eventId else this.event_id
            this.unit_id = if (unitIdSet != 0) unitId else this.unit_id
        }
    }

    /**
     * Null is refused before beginObject; wrapping with nullSafe() lets a null be written.
     */
    override fun toJson(writer: JsonWriter, value: ILTRegistrationRequestJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        this.actionAdapter.toJson(writer, value.action)
        writer.name("event_id")
        this.integerAdapter.toJson(writer, value.event_id)
        writer.name("unit_id")
        this.integerAdapter.toJson(writer, value.unit_id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ILTRegistrationRequestJson)"
}
