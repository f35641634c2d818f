/*
 * Request body holding one unit id, which is 0 unless set.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class UnitIdRequestJson(
  public var id: Int = 0,
)
