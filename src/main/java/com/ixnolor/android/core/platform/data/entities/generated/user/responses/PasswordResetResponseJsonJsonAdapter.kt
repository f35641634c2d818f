package com.ixnolor.android.core.platform.data.entities.generated.user.responses

import ce.b0_2
import ce.f0
import ce.s_2
import ce.x_2

internal class PasswordResetResponseJsonJsonAdapter(
    moshi: f0
) : s_2<PasswordResetResponseJson>() {

    /**
     * Key table for reader.W; the index of each name here is the branch number in the when below,
     * so order must match.
     */
    val options: x_2.a_2 = x_2.a_2.a("success")

    /**
     * Boxed Boolean type so a JSON null can be read and kept as null instead of failing on a
     * primitive.
     */
    val nullableBooleanAdapter: s_2<Boolean?> = moshi.d(Boolean::class.javaObjectType,
            cn.s_2.j, "success")

    /**
     * Reads one JSON object; unknown keys are skipped, and a key seen twice keeps the last value
     * read.
     */
    override fun a(reader: x_2): PasswordResetResponseJson {
        reader.c()
        var success: Boolean? = null
        var success_set = false
        while (reader.p()) {
            when (reader.W(options)) {
            -1 -> {
        reader.Y()
        reader.Z()
            }
            0 -> {
        success = nullableBooleanAdapter.a(reader)
        // The flag records that the key was present, even when its value was null, so an explicit
        // null is copied over the default.
        success_set = true
            }
            }
        }
        reader.h()
        return PasswordResetResponseJson().apply {
            // Without the flag the default is kept; here both paths give null, but the pattern
            // matters if a default ever changes.
            this.success = if (success_set) success else this.success
        }
    }

    override fun e(writer: b0_2, value: PasswordResetResponseJson?) {
        // This adapter never writes a JSON null itself; callers needing that must wrap it as the
        // message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        // Every field is written, including null ones, so output always carries the "success" key.
        writer.s("success")
        nullableBooleanAdapter.e(writer, value.success)
        writer.o()
    }

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("PasswordResetResponseJson")
        append(')')
    }
}
