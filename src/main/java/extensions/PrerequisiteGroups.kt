/*
 * Turns an Assessment's rule lists into prerequisite alternatives.
 */
package extensions

import app.model3.Assessment
import app.model3.Range

/**
 * The course's prerequisites as alternatives, any one of which admits the learner: the rule sets,
 * grouped by their set number, or else the plain prerequisites as one group. Null when there are
 * none.
 */
fun prerequisiteGroups(rules: Assessment): List<List<Range>>? {
    // Rules that share a getMin value form one group, in the order the values first appear: set
    // numbers 1, 2, 1 give two groups, the first of them holding two rules.
    val sets = rules.getAfter().groupBy { it.getMin() }.values.toList()
    val groups = sets.ifEmpty { listOf(rules.getBefore()) }.filter { it.isNotEmpty() }
    return groups.ifEmpty { null }
}
