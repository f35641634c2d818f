/*
 * Parses a "statistics" array and sorts its entries into metric groups by each entry's count: 3
 * goes to primary, 2 to tertiary and 1 to secondary. Every getter filters a new copy again on each
 * access, and entries with other counts fall in no group.
 */
package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.report.MetricGroup
import app.report.Stat

@JsonClass(generateAdapter = true)
class DomainStatisticsResponseJson: MetricGroup {

    @Json(name = "statistics")
    var _statistics: List<DomainStatisticJson>? = null

    override val primaryMetrics: List<Stat>
        get() = (getStatistics() ?: emptyList()).filter { it.count == 3 }

    override val secondaryMetrics: List<Stat>
        get() = (getStatistics() ?: emptyList()).filter { it.count == 1 }

    // Only statistics of levels 1, 2 and 3 are counted.
    override val sortOrder: Int
        get() = primaryMetrics.size + tertiaryMetrics.size + secondaryMetrics.size

    override val tertiaryMetrics: List<Stat>
        get() = (getStatistics() ?: emptyList()).filter { it.count == 2 }

    /**
     * Returns null when the array was absent, which the group getters treat as empty; counts [3,
     * 1, 3, 5] give two primary metrics, one secondary metric and a sortOrder of 3.
     */
    fun getStatistics(): List<Stat>? = _statistics?.map { it }?.toList()
}
