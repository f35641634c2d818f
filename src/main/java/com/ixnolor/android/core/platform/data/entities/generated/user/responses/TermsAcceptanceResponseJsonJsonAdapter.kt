package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import ce.b0_2
import ce.f0
import ce.s_2
import ce.x_2

internal class TermsAcceptanceResponseJsonJsonAdapter(
    moshi: f0
) : s_2<TermsAcceptanceResponseJson>() {

    val options: x_2.a_2 = x_2.a_2.a("accepted")

    val nullableBooleanAdapter: s_2<Boolean?> = moshi.d(Boolean::class.javaObjectType,
            cn.s_2.j, "accepted")

    override fun a(reader: x_2): TermsAcceptanceResponseJson {
        reader.c()
        var accepted: Boolean? = null
        var accepted_set = false
        while (reader.p()) {
            when (reader.W(options)) {
            -1 -> {
        reader.Y()
        reader.Z()
            }
            0 -> {
        accepted = nullableBooleanAdapter.a(reader)
        accepted_set = true
            }
            }
        }
        reader.h()
        return TermsAcceptanceResponseJson().apply {
            this.accepted = if (accepted_set) accepted else this.accepted
        }
    }

    override fun e(writer: b0_2, value: TermsAcceptanceResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.s("accepted")
        nullableBooleanAdapter.e(writer, value.accepted)
        writer.o()
    }

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("TermsAcceptanceResponseJson")
        append(')')
    }
}
