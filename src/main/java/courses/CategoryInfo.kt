/*
 * Header data copied from a Course's score and category, where equality checks only number.
 */
package courses

class CategoryInfo(course: Course) {
    var number: Int = course.score
    var label: String = course.category
    override fun equals(other: Any?): Boolean {
        return other is CategoryInfo && number == other.number
    }
}
