/*
 * Passes a result's non-null throwable to the fragment's logger; nulls are skipped.
 */
package course.rules

import util.nullable.OptionalResult

class ErrorReporter(
    val fragment: CourseCompletionRulesFragment
) : (OptionalResult<Throwable?>) -> Unit {
    override fun invoke(it: OptionalResult<Throwable?>) {
        it.value?.let(fragment.logger::error)
    }
}
