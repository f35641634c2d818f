/*
 * Request body listing unit id objects under the JSON key "units". The list starts empty, not
 * null.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class UnitIdsRequestJson {
  @Json(name = "units")
  public var _units: List<UnitIdRequestJson> = mutableListOf()
}
