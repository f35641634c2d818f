/*
 * Wires the three output streams of a course view model to the rules fragment, passing course and
 * units through RulesListBuilder before the list update. Every subscription joins the fragment's
 * disposables, so disposing them ends all three.
 */
package course.rules

import app.course.screen.CourseViewModel
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Shows the course's rules each time the course loads, the spinner while it does, and logs its
 * errors.
 */
class RulesStateHandler(private val fragment: CourseCompletionRulesFragment) : (CourseViewModel.Output) -> Unit {
    override fun invoke(output: CourseViewModel.Output) {
        output.courseAndUnits.map(RulesListBuilder(fragment)).subscribeOnNext(RulesListUpdater(fragment)).addTo(fragment.disposables)
        output.isLoading.subscribeOnNext(RefreshStateUpdater(fragment)).addTo(fragment.disposables)
        output.error.subscribeOnNext(ErrorReporter(fragment)).addTo(fragment.disposables)
    }
}
