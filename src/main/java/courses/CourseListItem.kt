/*
 * Wraps either a category header or a course as one list row type.
 */
package courses

sealed class CourseListItem {
    data class CategoryHeaderItem(val category: CategoryInfo) : CourseListItem()
    data class CourseItem(val course: courses.Course) : CourseListItem()
    /**
     * Headers use their CategoryInfo number and courses their courseId as the row key.
     */
    fun getKey(): Int {
        return when (this) {
            is CategoryHeaderItem -> this.category.number
            is CourseItem -> this.course.courseId
        }
    }

    /**
     * Delegates to the wrapped CategoryInfo or Course equals, so two rows match when their
     * contents do.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CourseListItem) return false
        return when (this) {
            is CategoryHeaderItem -> category == (other as CategoryHeaderItem).category
            is CourseItem -> course == (other as CourseItem).course
        }
    }
}
