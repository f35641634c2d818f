/*
 * Connects each output stream of the course view model to the unit list fragment, and adds every
 * subscription to the fragment's disposables so they all end together. Loaded units fill the
 * adapter and show the bottom bar, and download changes redraw the list. The loading flag drives
 * the pull-to-refresh spinner. A tapped unit either opens its screen or shows a dialog explaining
 * its access state.
 */
package app.course.screen

import app.factory.Screen
import app.factory.UnitProvider
import app.model3.AccessState
import app.navigation2.BaseFragmentEntry
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Subscribes the fragment to each stream of the view model's [CourseViewModel.Output].
 *
 * @param fragment the [CourseUnitListFragment] whose consumers receive the streams
 */
class CourseOutputBinder(private val fragment: CourseUnitListFragment) : (CourseViewModel.Output) -> Unit {
    override fun invoke(model: CourseViewModel.Output) {
        with(model) {
            // The list shows the units with the last one seen marked, and its bars once loaded.
            courseAndUnits
                    .subscribeOnNext {
                        fragment.units = it.units
                        fragment.unitsAdapter.setUnits(it.units, it.course.maxGrade, true)
                        fragment.firstResume = false
                        // The download summary is refreshed through the callback given to the
                        // bar's visibility change, not straight away.
                        fragment.setBottomBarVisible(true, true) { fragment.updateDownloadSummary() }
                    }
                    .addTo(fragment.disposables)
            reloadAllUnits
                    .subscribeOnNext {
                        fragment.unitsAdapter.notifyDataSetChanged()
                        fragment.updateDownloadSummary()
                    }
                    .addTo(fragment.disposables)
            isLoading
                    .subscribeOnNext { fragment.binding.swipeRefreshLayout.isRefreshing = it }
                    .addTo(fragment.disposables)
            // An available unit opens; any other state tells why it can't.
            proceedToUnit
                    .subscribeOnNext {
                        // The index refers to the view model's unit list, so a position the
                        // adapter does not hold is dropped and neither a screen nor a dialog
                        // opens.
                        val unit = fragment.unitsAdapter.units.getOrNull(it.index) ?: return@subscribeOnNext
                        if (it.accessStatus == AccessState.Available) {
                            // The unit screen is opened with the view model's current course id
                            // and the id of the unit at that position.
                            fragment.router.push(BaseFragmentEntry(Screen.COURSE_UNIT, UnitProvider(fragment.viewModel.state.courseId, unit.unitId)))
                        } else {
                            fragment.dialogPresenter.createDialog(
                                fragment.accessStatusHelper.getMessage(it.accessStatus),
                                iconResId = fragment.accessStatusHelper.getIcon(it.accessStatus)
                            )
                        }
                    }
                    .addTo(fragment.disposables)
            clearCourse
                    .subscribeOnNext { fragment.refreshSubject.onNext(Unit) }
                    .addTo(fragment.disposables)
            clearUnit
                    .subscribeOnNext { fragment.unitsAdapter.notifyItemChanged(it.index) }
                    .addTo(fragment.disposables)
            // An error with no value is ignored; any other error is passed to courseAccess.error.
            error.subscribeOnNext { it.value?.let(fragment.courseAccess::error) }
                    .addTo(fragment.disposables)
        }
    }

}
