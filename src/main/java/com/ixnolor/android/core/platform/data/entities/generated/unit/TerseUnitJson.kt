/*
 * Holds a unit's nullable id and name for the Identified interface.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass

import app.model3.Identified

@JsonClass(generateAdapter = true)
class TerseUnitJson : Identified {

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the explicit getId
     * override below.
     */
    @get:JvmName("id")
    var id: Int? = null
    @get:JvmName("name")
    var name: String? = null

    override fun getId(): Int? = id

    override fun getName(): String? = name
}
