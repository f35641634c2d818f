package courses

sealed class CourseListItem {
    data class Category(val category: CategoryInfo) : CourseListItem()
    data class Course(val course: courses.Course) : CourseListItem()
    fun getKey(): Int {
        return when (this) {
            is Category -> this.category.number
            is Course -> this.course.courseId
        }
    }

    /**
     * Defers to CategoryInfo.equals, which compares number only, or to Course.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CourseListItem) return false
        return when (this) {
            is Category -> category == (other as Category).category
            is Course -> course == (other as Course).course
        }
    }
}
