package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import domain.DomainStatisticsResponse
import domain.Stat

@JsonClass(generateAdapter = true)
class DomainStatisticsResponseJson: DomainStatisticsResponse {

    @Json(name = "statistics")
    var _statistics: List<DomainStatisticJson>? = null

    /**
     * A missing or null "statistics" list yields an empty result, never null; entries of other
     * types are dropped.
     */
    override fun getTypeThreeStatistics(): List<Stat> =
        (getStatistics() ?: emptyList()).filter { it.getType() == 3 }

    override fun getTypeOneStatistics(): List<Stat> =
        (getStatistics() ?: emptyList()).filter { it.getType() == 1 }

    // Only statistics of types 1, 2 and 3 are counted.
    override fun getStatisticsCount(): Int =
        getTypeThreeStatistics().size + getTypeTwoStatistics().size + getTypeOneStatistics().size

    override fun getTypeTwoStatistics(): List<Stat> =
        (getStatistics() ?: emptyList()).filter { it.getType() == 2 }

    /**
     * Null when "statistics" was absent or null; the map copies into a new list typed as Stat.
     */
    fun getStatistics(): List<Stat>? = _statistics?.map { it }?.toList()
}
