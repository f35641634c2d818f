package com.ixnolor.android.core.platform.data.entities.unit

import ce.b0_2
import ce.f0
import ce.i0_2
import ce.s_2
import ce.x_2

import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateJson

import de.b_2

public class UnitUpdateRequestJsonJsonAdapter(
  moshi: f0,
) : s_2<UnitUpdateRequestJson>() {
  private val options: x_2.a_2 = x_2.a_2.a("units")

  private val unitsAdapter: s_2<List<UnitUpdateJson>> =
      moshi.d(i0_2.e(List::class.java, UnitUpdateJson::class.java),
      emptySet(), "units")

  override fun a(reader: x_2): UnitUpdateRequestJson {
    var units: List<UnitUpdateJson>? = null
    reader.c()
    while (reader.p()) {
      when (reader.W(options)) {
        -1 -> {
          reader.Y()
          reader.Z()
        }
        // An explicit null for "units" fails parsing instead of leaving the default.
        0 -> units = unitsAdapter.a(reader) ?: throw b_2.m("units", "units", reader)
      }
    }
    reader.h()
    return UnitUpdateRequestJson().apply {
      // A missing "units" key keeps the empty default list.
      this.units = units ?: this.units
    }
  }

  override fun e(writer: b0_2, value_: UnitUpdateRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.s("units")
    unitsAdapter.e(writer, value_.units)
    writer.o()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(UnitUpdateRequestJson)"
}
