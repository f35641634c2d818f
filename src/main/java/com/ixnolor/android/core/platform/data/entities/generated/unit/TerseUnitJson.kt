package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass

import app.model3.Identified

/**
 * This type holds only id and name.
 */
@JsonClass(generateAdapter = true)
class TerseUnitJson : Identified {

    override var id: Int? = null
    override var name: String? = null
}
