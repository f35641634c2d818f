package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import ce.b0_2
import ce.f0
import ce.s_2
import ce.x_2

internal class TermsResponseJsonJsonAdapter(
    moshi: f0
) : s_2<TermsResponseJson>() {

    /**
     * Index 0 is "accepted", 1 "terms", 2 "terms_text"; the when branches depend on this order.
     */
    val options: x_2.a_2 = x_2.a_2.a("accepted",
            "terms",
            "terms_text")

    /**
     * Shared by "accepted" and "terms"; the label only names the first field using it.
     */
    val nullableBooleanAdapter: s_2<Boolean?> = moshi.d(Boolean::class.javaObjectType,
            cn.s_2.j, "accepted")

    val nullableStringAdapter: s_2<String?> = moshi.d(String::class.java, cn.s_2.j, "terms_text")

    override fun a(reader: x_2): TermsResponseJson {
        reader.c()
        var accepted: Boolean? = null
        var accepted_set = false
        var terms: Boolean? = null
        var terms_set = false
        // Local uses camel case while the property keeps the snake_case wire name; the final copy
        // bridges the two.
        var termsText: String? = null
        var termsText_set = false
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
            1 -> {
        terms = nullableBooleanAdapter.a(reader)
        terms_set = true
            }
            2 -> {
        termsText = nullableStringAdapter.a(reader)
        termsText_set = true
            }
            }
        }
        reader.h()
        return TermsResponseJson().apply {
            this.accepted = if (accepted_set) accepted else this.accepted
            this.terms = if (terms_set) terms else this.terms
            // Copies only when "terms_text" appeared, so an absent key and a null value both end
            // as null here.
            this.terms_text = if (termsText_set) termsText else this.terms_text
        }
    }

    override fun e(writer: b0_2, value: TermsResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.s("accepted")
        nullableBooleanAdapter.e(writer, value.accepted)
        writer.s("terms")
        nullableBooleanAdapter.e(writer, value.terms)
        writer.s("terms_text")
        nullableStringAdapter.e(writer, value.terms_text)
        writer.o()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("TermsResponseJson")
        append(')')
    }
}
