/*
 * Page count and items are read from the view model's unit cache on every call, so the pages
 * follow the cache without a copy being kept. Each page receives its position, course, unit and a
 * view-model reference through an initializer that runs later.
 */
package app.course.unit

import adapter.AbstractFragmentStateAdapter
import androidx.fragment.app.Fragment
import app.model3.Course
import java.lang.ref.WeakReference

/**
 * The unit pager's pages: one [UnitContainerFragment] for each unit the unit screen's view model
 * has loaded, in the course's order.
 */
class UnitPagerAdapter(fragment: UnitFragment, presenter: SingleUnitViewModel) :
    AbstractFragmentStateAdapter(fragment) {

    /**
     * Held weakly so the pages do not keep the unit screen's view model alive.
     */
    val presenter = WeakReference(presenter)

    /**
     * The course the units belong to, set once the units have loaded.
     */
    var course: app.progress.Course? = null

    /**
     * Returns null when the view model has been collected, when its cache is null, or when the
     * position is out of range.
     */
    fun getItem(position: Int): Course? = presenter.get()?.state?.unitCache?.getOrNull(position)

    /**
     * A collected view model or a missing cache gives zero pages.
     */
    override fun getItemCount(): Int = presenter.get()?.state?.unitCache?.size ?: 0

    override fun createFragment(position: Int): Fragment {
        val page = UnitContainerFragment()
        val unit = getItem(position)
        // The course, unit and view model are captured here, so a course assigned after the page
        // is created does not reach that page.
        val course = course
        // The page gets a fresh weak reference, which already holds null if the view model was
        // collected before this point.
        val presenter = presenter.get()
        // The page's view model exists only once the page is created, so the unit is handed over
        // then.
        page.argumentsInitializer = {
            page.viewModel.state.position = position
            page.viewModel.state.course = course
            page.viewModel.state.unit = unit
            page.viewModel.containerRef = WeakReference(presenter)
        }
        return page
    }
}
