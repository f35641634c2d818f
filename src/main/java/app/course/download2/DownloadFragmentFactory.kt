/*
 * Builds a new CourseUnitListFragment on each call and has the details fragment apply its child
 * spacing to it before returning it.
 */
package app.course.download2

import app.course.screen.CourseUnitListFragment

class DownloadFragmentFactory(private val fragment: CourseDetailsFragment) : () -> CourseUnitListFragment {
    override fun invoke(): CourseUnitListFragment {
        val unitListFragment = CourseUnitListFragment()
        fragment.updateChildSpacing(unitListFragment)
        return unitListFragment
    }
}
