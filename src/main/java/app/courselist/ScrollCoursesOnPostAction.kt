package app.courselist

/**
 * Runs once a new list has been dispatched to the adapter: the list starts again from its first
 * course.
 */
class ScrollCoursesOnPostAction(private val fragment: CourseListFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.recyclerViewCourses.scrollToPosition(0)
    }
}
