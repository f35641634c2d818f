/*
 * Exposes limit as the range's minimum, count as its maximum and status as its text, each of them
 * nullable.
 */
package com.ixnolor.android.core.platform.data.entities.generated.unit

import app.model3.Range

/**
 * One prerequisite of a course's rules. It has no generated adapter; Moshi reads it through
 * moshi-kotlin.
 */
class PrerequisiteJson : Range {
    var limit: Int? = null
    var count: Int? = null
    var status: String? = null

    override fun getMin(): Int? = limit

    override val text: String?
        get() = status

    override fun getMax(): Int? = count
}
