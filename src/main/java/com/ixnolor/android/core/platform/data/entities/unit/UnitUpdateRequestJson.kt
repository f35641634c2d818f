package com.ixnolor.android.core.platform.data.entities.unit

import ce.t_2

import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateJson

@t_2(generateAdapter = true)
class UnitUpdateRequestJson {
  /**
   * Defaults to empty so a request never holds a null list.
   */
  var units: List<UnitUpdateJson> = emptyList()
}
