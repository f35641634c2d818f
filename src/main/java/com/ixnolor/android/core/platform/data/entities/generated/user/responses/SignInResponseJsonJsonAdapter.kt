package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import ce.b0_2
import ce.f0
import ce.s_2
import ce.x_2
import com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson

internal class SignInResponseJsonJsonAdapter(
    moshi: f0
) : s_2<SignInResponseJson>() {

    /**
     * Keys are listed alphabetically, and branch numbers 0 to 3 below follow this order, not the
     * declaration order in the class.
     */
    val options: x_2.a_2 = x_2.a_2.a("profile",
            "status",
            "terms",
            "token")

    /**
     * The name passed is the property name _profile, not the JSON key "profile".
     */
    val nullableUserProfileJsonAdapter: s_2<UserProfileJson?> =
            moshi.d(UserProfileJson::class.java, cn.s_2.j, "_profile")

    /**
     * One Boolean adapter is shared by both "status" and "terms".
     */
    val nullableBooleanAdapter: s_2<Boolean?> = moshi.d(Boolean::class.javaObjectType,
            cn.s_2.j, "status")

    val nullableStringAdapter: s_2<String?> = moshi.d(String::class.java, cn.s_2.j, "token")

    /**
     * Missing keys leave the matching property at its null default; unknown keys are skipped.
     */
    override fun a(reader: x_2): SignInResponseJson {
        reader.c()
        var _profile_: UserProfileJson? = null
        var _profile__set = false
        var status: Boolean? = null
        var status_set = false
        var terms: Boolean? = null
        var terms_set = false
        var token: String? = null
        var token_set = false
        while (reader.p()) {
            when (reader.W(options)) {
            -1 -> {
        reader.Y()
        reader.Z()
            }
            0 -> {
        _profile_ = nullableUserProfileJsonAdapter.a(reader)
        _profile__set = true
            }
            1 -> {
        status = nullableBooleanAdapter.a(reader)
        status_set = true
            }
            2 -> {
        terms = nullableBooleanAdapter.a(reader)
        terms_set = true
            }
            3 -> {
        token = nullableStringAdapter.a(reader)
        token_set = true
            }
            }
        }
        reader.h()
        return SignInResponseJson().apply {
            // Assigns to _profile directly, which is the same storage profile exposes.
            this._profile = if (_profile__set) _profile_ else this._profile
            this.status = if (status_set) status else this.status
            this.terms = if (terms_set) terms else this.terms
            this.token = if (token_set) token else this.token
        }
    }

    override fun e(writer: b0_2, value: SignInResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        // Written under the JSON key "profile", so round-tripping uses the same name the reader
        // expects.
        writer.s("profile")
        nullableUserProfileJsonAdapter.e(writer, value._profile)
        writer.s("status")
        nullableBooleanAdapter.e(writer, value.status)
        writer.s("terms")
        nullableBooleanAdapter.e(writer, value.terms)
        writer.s("token")
        nullableStringAdapter.e(writer, value.token)
        writer.o()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("SignInResponseJson")
        append(')')
    }
}
