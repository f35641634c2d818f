/*
 * Builds up to three CourseStatItem slots from the first three stats in a list.
 */
package stats

import statistics.Stat

class StatsSummary(items:List<Stat>) {
    var first:CourseStatItem? = null
    var second:CourseStatItem? = null
    var third:CourseStatItem? = null

    init {
        // With fewer than three stats all slots stay null; with five, only the first three are
        // kept.
        if(items.size>=3){
            val statItems = items.map {
                CourseStatItem(it)
            }
            first = statItems[0]
            second = statItems[1]
            third = statItems[2]
        }
    }
}
