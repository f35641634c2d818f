/*
 * Converts ILTRegistrationResponseJson to and from a JSON object with six keys, two of them nested
 * objects. fromJson matches each key against options, decodes it with the adapter for its type
 * into a local and sets a presence flag. Unknown keys are skipped. Once the object is closed, the
 * flagged values are copied into a fresh instance. toJson writes all six keys through the same
 * adapters in the options order, and nested objects are delegated to the adapters Moshi supplies
 * for ILTRegistrationErrorJson and ILTRegistrationJson.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.model3.RegistrationAction

/** Generated adapter for [ILTRegistrationResponseJson]. */
internal class ILTRegistrationResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ILTRegistrationResponseJson>() {
    /**
     * The list starts with error and registration. selectName returns these positions, so branch 0
     * is error and branch 5 is unit_id; reordering requires renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error", "registration", "action", "event_id", "success",
            "unit_id")

    /**
     * Nested error and registration objects are parsed and written entirely by the adapters this
     * Moshi instance supplies for those classes, not by this adapter.
     */
    private val errorAdapter: JsonAdapter<ILTRegistrationErrorJson?> = moshi.adapter(ILTRegistrationErrorJson::class.java,
            emptySet(), "_error")

    private val registrationAdapter: JsonAdapter<ILTRegistrationJson?> = moshi.adapter(ILTRegistrationJson::class.java,
            emptySet(), "_registration")

    private val actionAdapter: JsonAdapter<RegistrationAction?> =
            moshi.adapter(RegistrationAction::class.java, emptySet(), "action")

    /**
     * Shared by event_id and unit_id; the "event_id" argument names only the first of them.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "event_id")

    /**
     * Boxed Boolean, so a JSON null for success is kept as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "success")

    /**
     * Expects the reader at the start of an object. Keys may appear in any order, and a repeated
     * key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ILTRegistrationResponseJson {
        reader.beginObject()
        var error: ILTRegistrationErrorJson? = null
        var registration: ILTRegistrationJson? = null
        var action: RegistrationAction? = null
        var eventId: Int? = null
        var success: Boolean? = null
        var unitId: Int? = null
        var errorSet = 0
        var registrationSet = 0
        var actionSet = 0
        var eventIdSet = 0
        var successSet = 0
        var unitIdSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // Skipping both the key and its full value, nested objects included, keeps the
                // next hasNext call at the following key.
                reader.skipValue()
            }
                0 -> {
                error = errorAdapter.fromJson(reader)
                errorSet = 1
            }
                1 -> {
                registration = registrationAdapter.fromJson(reader)
                registrationSet = 1
            }
                2 -> {
                action = actionAdapter.fromJson(reader)
                actionSet = 1
            }
                3 -> {
                eventId = integerAdapter.fromJson(reader)
                eventIdSet = 1
            }
                4 -> {
                success = booleanAdapter.fromJson(reader)
                successSet = 1
            }
                5 -> {
                unitId = integerAdapter.fromJson(reader)
                unitIdSet = 1
            }
            }
        }
        reader.endObject()
        // Every constructor default is null, so an absent key and an explicit null both give null.
        // For {"success": true, "error": null}, success is true and _error, registration, action,
        // event_id and unit_id are null.
        return ILTRegistrationResponseJson().apply {
            this._error = if (errorSet != 0) error else this._error
            this._registration = if (registrationSet != 0) registration else this._registration
            this.action = if (actionSet != 0) action else this.action
            this.event_id = if (eventIdSet != 0) eventId else this.event_id
            this.success = if (successSet != 0) success else this.success
            this.unit_id = if (unitIdSet != 0) unitId else this.unit_id
        }
    }

    /**
     * Throws on a null value before writing anything. A present value always yields an object with
     * all six keys, each passed to its adapter even when null.
     */
    override fun toJson(writer: JsonWriter, value: ILTRegistrationResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        this.errorAdapter.toJson(writer, value._error)
        writer.name("registration")
        this.registrationAdapter.toJson(writer, value._registration)
        writer.name("action")
        this.actionAdapter.toJson(writer, value.action)
        writer.name("event_id")
        this.integerAdapter.toJson(writer, value.event_id)
        writer.name("success")
        this.booleanAdapter.toJson(writer, value.success)
        writer.name("unit_id")
        this.integerAdapter.toJson(writer, value.unit_id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ILTRegistrationResponseJson)"
}
