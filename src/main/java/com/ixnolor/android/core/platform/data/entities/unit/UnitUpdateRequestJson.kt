/*
 * Request body carrying the unit updates under the key "units", which defaults to an empty list.
 */
package com.ixnolor.android.core.platform.data.entities.unit

import com.squareup.moshi.JsonClass

import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateJson

@JsonClass(generateAdapter = true)
class UnitUpdateRequestJson {
  var units: List<UnitUpdateJson> = emptyList()
}
