/*
 * Holds the comparators that CourseSorter chains for each sort mode. Name and category comparisons
 * go through a locale-aware Collator, while the others compare a single property directly.
 */
package courses

import java.text.Collator
import java.util.Comparator

object CourseComparators {
    /**
     * Collator for the default locale, created once and shared by every compareStrings call.
     */
    val collator: Collator = Collator.getInstance()
    val byNameComparator: Comparator<Course> = Comparator<Course> { course1, course2 ->
        course1.name.compareStrings(course2.name)
    }
    /**
     * Descending, so a larger topicCount comes first.
     */
    val byDateComparator: Comparator<Course> =
        compareByDescending(Course::topicCount)
    val byCategoryComparator: Comparator<Course> = Comparator<Course> { course1, course2 ->
        course1.category.compareStrings(course2.category)
    }
    val byNameOnlyComparator: Comparator<Course> =
        compareBy(Course::name)
    val byProgressComparator: Comparator<Course> =
        compareBy(Course::statusIndex)
    /**
     * Descending on lessonCount, which puts larger values first when chained after statusIndex.
     */
    val byStatusComparator: Comparator<Course> =
        compareByDescending(Course::lessonCount)
    val byExpiryComparator: Comparator<Course> =
        compareBy(Course::courseId)

    fun String.compareStrings(anotherCourseProperty: String): Int {
        return collator.compare(this, anotherCourseProperty)
    }
}
