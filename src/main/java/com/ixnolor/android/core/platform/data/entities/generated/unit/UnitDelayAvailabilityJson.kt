/*
 * Holds two nullable JSON fields for Rule: isRequired returns available and getCount returns
 * availableOn, unchanged.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import com.squareup.moshi.JsonClass

import app.model3.Rule

@JsonClass(generateAdapter = true)
class UnitDelayAvailabilityJson : Rule {

    var available: Boolean? = null
    var availableOn: Int? = null

    override fun isRequired(): Boolean? = available

    override fun getCount(): Int? = availableOn
}
