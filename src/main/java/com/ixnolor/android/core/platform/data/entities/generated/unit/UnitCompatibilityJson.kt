/*
 * Holds one nullable url and returns it as the Named name, or an empty string when it is null.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass

import app.model3.Named

@JsonClass(generateAdapter = true)
class UnitCompatibilityJson : Named {

    var url: String? = null

    override fun getName(): String = url ?: ""
}
