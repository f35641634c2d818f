package app.course.download2

import course.rules.CourseCompletionRulesFragment

/**
 * Makes the completion rules tab of the course details.
 */
class CompletionRulesFactory(private val fragment: CourseDetailsFragment) : () -> CourseCompletionRulesFragment {
    override fun invoke(): CourseCompletionRulesFragment {
        val rulesFragment = CourseCompletionRulesFragment()
        fragment.updateChildSpacing(rulesFragment)
        return rulesFragment
    }
}
