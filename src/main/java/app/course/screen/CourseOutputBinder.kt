package app.course.screen

import androidx.lifecycle.r

/**
 * Subscribes the fragment to each stream of the view model's [CourseViewModel.Output].
 *
 * @param fragment the [CourseUnitListFragment] whose consumers receive the streams
 */
class CourseOutputBinder(private val fragment: CourseUnitListFragment) : (CourseViewModel.Output) -> Unit {
    /**
     * Binds every output stream to a consumer built from the fragment, and adds each subscription
     * to the fragment's disposables so all of them end together.
     */
    override fun invoke(model: CourseViewModel.Output) {
        with(model) {
            // Course and units are mapped through the fragment before they reach the consumer.
            courseAndUnits
                    .map(CourseAndUnitsMapper(fragment))
                    .subscribeOnNext(CourseAndUnitsConsumer(fragment))
                    .r(fragment.disposables)
            reloadAllUnits
                    .subscribeOnNext(ReloadAllUnitsConsumer(fragment))
                    .r(fragment.disposables)
            isLoading
                    .subscribeOnNext(IsLoadingConsumer(fragment))
                    .r(fragment.disposables)
            proceedToUnit
                    .subscribeOnNext(ProceedToUnitConsumer(fragment))
                    .r(fragment.disposables)
            clearCourse
                    .subscribeOnNext(ClearCourseConsumer(fragment))
                    .r(fragment.disposables)
            clearUnit
                    .subscribeOnNext(ClearUnitConsumer(fragment))
                    .r(fragment.disposables)
            // Errors go through the same disposables as the other streams, so the fragment stops
            // getting them once those are disposed.
            error.subscribeOnNext(ErrorConsumer(fragment))
                    .r(fragment.disposables)
        }
    }

}
