/*
 * Returns early when the fragment has no view, so the binding is only read while a view exists.
 */
package app.courselist

/**
 * Runs once a new list has been dispatched to the adapter: the list starts again from its first
 * course. A list applied after the view is gone has nothing to scroll.
 */
class ScrollCoursesOnPostAction(private val fragment: CourseListFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.view == null) return
        fragment.binding.recyclerViewCourses.scrollToPosition(0)
    }
}
