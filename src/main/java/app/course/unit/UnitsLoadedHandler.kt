/*
 * Applies a freshly loaded course and unit list to the unit fragment. On the first load it
 * attaches the adapter to the pager. On later loads it rebinds the other UnitContainerFragment
 * children to their units and asks each of them to reload. When there are units, it marks the
 * current unit and runs CurrentUnitTask on the current page.
 */
package app.course.unit

import android.os.Handler
import android.os.Looper
import app.course.unit.UnitContainerViewModel.RefreshParams
import app.model3.Course as CourseUnit
import app.progress.Course
import mediaui.DelayedRunnable
import kotlin.run as runAction

internal class UnitsLoadedHandler(private val fragment: UnitFragment) :
    (Pair<Course, List<CourseUnit>>) -> Unit {

    override fun invoke(it: Pair<Course, List<CourseUnit>>) {
        val (course, units) = it
        fragment.adapter.course = course
        if (fragment.binding.pager.adapter != null) {
            fragment.findCurrentFragment()?.let { current ->
                fragment.childFragmentManager.fragments.forEach { child ->
                    if (child is UnitContainerFragment && child != current) {
                        // ViewPager2 tags its page fragments with "f" followed by the item id
                        val index = child.tag?.removePrefix("f") ?: ""
                        // Example: the tag f3 gives index 3, so the child takes the adapter's item
                        // 3; a child with no tag gets a blank index and keeps its unit.
                        if (!index.isBlank()) {
                            fragment.adapter.getItem(index.toInt())?.let { unit ->
                                child.viewModel.unit = unit
                            }
                        }
                        child.setLoadingGroupVisible(false)
                        child.setProgressVisible(false)
                        child.setContentVisible(true)
                        // Shows content in place of the loading views, then sends a reload request
                        // that the user did not trigger.
                        child.phaseSubject.onNext(RefreshParams(true, false))
                    }
                }
            }
        } else {
            try {
                fragment.binding.pager.adapter = fragment.adapter
            } catch (e: Throwable) {
                fragment.adapter.notifyDataSetChanged()
                fragment.binding.pager.adapter = fragment.adapter
            }
        }
        if (units.isNotEmpty()) {
            fragment.pageController?.currentUnit = fragment.getCurrentUnit()
            fragment.findCurrentFragment()?.let { current ->
                runAction(CurrentUnitTask(current))
            }
        }
        if (fragment.isQuestionShown) {
            // After a question was shown, the move to the next unit is posted to the main looper
            // for 400 ms later. The flag is cleared so the move is scheduled only once.
            Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable(ScheduleScrollAction(fragment)), 400)
            fragment.isQuestionShown = false
        }
    }
}
