/*
 * Extension helpers that work out a course's completion percentage from its children and decide
 * expiry, start and availability by comparing now() against bounds taken from its range.
 */
package app.progress

import app.model3.CompletionState
import app.extensions.now
import kotlin.math.roundToInt

fun Course.completionPercent(): Int {
    var a = 0
    var b = 0
    for (i in children ?: emptyList()) {
        if (i.getLocked() == true)
            continue
        // Locked children are skipped, and a null completion counts as not completed but still
        // adds to b. For example, 4 children with 1 locked and 2 completed give 100*2/3, rounded
        // to 67.
        if ((i.getCompletion() ?: CompletionState.failed) == CompletionState.completed)
            a++
        b++
    }
    // No countable children: report 0% instead of rounding NaN
    if (b == 0)
        return 0
    return (100.0 * a / b).roundToInt()
}

/**
 * With no range or no value this falls back to Long.MAX_VALUE, so isExpired stays false.
 */
fun Course.getUpperBound(): Long {
    return range?.minValue?.toLong() ?: Long.MAX_VALUE
}

fun Course.getLowerBound(): Long {
    return range?.maxValue?.toLong() ?: 0
}

val Course.Companion.defaultStatus: CompletionStatus
    get() = CompletionStatus.not_attempted

val Course.isExpired: Boolean
    get() {
        return now() > getUpperBound()
    }

val Course.isStarted: Boolean
    get() {
        return now() >= getLowerBound()
    }

fun Course.isAvailable(): Boolean {
    val range = range
    return when {
        (range == null) -> true

        else -> {
            val t = now().toLong()
            val inclusive = range.isInclusive ?: false
            val start = getLowerBound()
            val end = getUpperBound()

            // Past the end the course stays available only if it was completed and the range is inclusive
            t >= start && (t < end || (inclusive && status == CompletionStatus.completed))
        }
    }
}
