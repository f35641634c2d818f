package com.ixnolor.android.core.platform.data.entities.generated.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DomainStatisticJson: qi.Stat {

    override var changePercentage: Double? = null

    /**
     * Computed from name and never read from JSON, so the adapter does not parse or write it.
     */
    override val level: Int
        get() {
            // Groups stat names into levels 1 to 3; any other name, or a null name, yields 4.
            return when(this.name) {
                qi.ColorState.DOWNLOADS -> 3
                qi.ColorState.ACTIVE_USERS -> 3
                qi.ColorState.NON_ACTIVE_USERS -> 3
                qi.ColorState.NEW_POSTS -> 3
                qi.ColorState.THREADS -> 3
                qi.ColorState.SCHEDULED_USERS -> 3
                // NEW, CONTINUE and COMPLETED share level 2.
                qi.ColorState.NEW -> 2
                qi.ColorState.CONTINUE -> 2
                qi.ColorState.COMPLETED -> 2
                // The live event names form level 1.
                qi.ColorState.LIVE_EVENT -> 1
                qi.ColorState.SCHEDULED_LIVE_EVENT -> 1
                qi.ColorState.LIVE_EVENT_STATISTICS -> 1
                else -> 4
            }
        }

    override var name: qi.ColorState? = null

    override var type: qi.MorphStyle? = null

    override var value: Double? = null
}
