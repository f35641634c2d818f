/*
 * Each call returns a new CourseListFragment; this object keeps no state.
 */
package app.factory

import app.courselist.CourseListFragment

object CourseListProvider : () -> Any {
    override fun invoke() = CourseListFragment()
}
