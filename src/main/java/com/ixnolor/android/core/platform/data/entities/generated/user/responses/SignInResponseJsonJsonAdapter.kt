/*
 * Converts between a JSON object and SignInResponseJson with three value adapters taken from Moshi
 * at construction: one for the nested profile, one Boolean adapter shared by status and terms, and
 * one for the token string. fromJson reads keys in any order into locals and copies them onto a
 * new instance at the end. toJson writes the four keys in the fixed order profile, status, terms,
 * token.
 */
package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson

internal class SignInResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignInResponseJson>() {

    /**
     * The keys are in alphabetical order, and their positions 0 to 3 are the numbers that the when
     * in fromJson matches. Reordering this list without changing the branches would put values
     * into the wrong property.
     */
    val options: JsonReader.Options = JsonReader.Options.of("profile",
            "status",
            "terms",
            "token")

    /**
     * This adapter is resolved once per adapter instance, and the nested profile object is parsed
     * by whatever adapter Moshi supplies for UserProfileJson.
     */
    val nullableUserProfileJsonAdapter: JsonAdapter<UserProfileJson?> =
            moshi.adapter(UserProfileJson::class.java, emptySet(), "_profile")

    /**
     * It is used for both "status" and "terms", even though it is created under the name "status".
     */
    val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "status")

    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): SignInResponseJson {
        reader.beginObject()
        // Each key gets a value local and a _set flag, and the flag is set even when the decoded
        // value is null.
        var _profile_: UserProfileJson? = null
        var _profile__set = false
        var status: Boolean? = null
        var status_set = false
        var terms: Boolean? = null
        var terms_set = false
        var token: String? = null
        var token_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
        // Keys outside the four in options are skipped together with their values, nested objects
        // included, so the reader stays aligned on the next key.
        reader.skipName()
        reader.skipValue()
            }
            0 -> {
        _profile_ = nullableUserProfileJsonAdapter.fromJson(reader)
        _profile__set = true
            }
            1 -> {
        status = nullableBooleanAdapter.fromJson(reader)
        status_set = true
            }
            2 -> {
        terms = nullableBooleanAdapter.fromJson(reader)
        terms_set = true
            }
            3 -> {
        token = nullableStringAdapter.fromJson(reader)
        token_set = true
            }
            }
        }
        reader.endObject()
        return SignInResponseJson().apply {
            // The JSON key "profile" lands in _profile, not in the profile property, and the
            // profile getter then returns it. Any key that was absent keeps its default of null;
            // for example, {"token":"x"} leaves profile, status and terms null.
            this._profile = if (_profile__set) _profile_ else this._profile
            this.status = if (status_set) status else this.status
            this.terms = if (terms_set) terms else this.terms
            this.token = if (token_set) token else this.token
        }
    }

    override fun toJson(writer: JsonWriter, value: SignInResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("profile")
        // The profile is written from _profile, the same value that profile returns. Whether null
        // members appear in the output depends on the writer's serializeNulls setting.
        nullableUserProfileJsonAdapter.toJson(writer, value._profile)
        writer.name("status")
        nullableBooleanAdapter.toJson(writer, value.status)
        writer.name("terms")
        nullableBooleanAdapter.toJson(writer, value.terms)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    /**
     * Returns a fixed label with SignInResponseJson in parentheses. The 46 is only the builder's
     * starting capacity.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("SignInResponseJson")
        append(')')
    }
}
