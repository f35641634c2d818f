/*
 * Returns a new sorted list for the given SortMode and leaves the input list unchanged.
 */
package courses

import app.courselist.CourseListViewModel

/**
 * Each mode chains comparators with then, so each later comparator only breaks ties left by the
 * earlier ones.
 */
fun sortCourses(list: List<Course>, sortType: CourseListViewModel.SortMode): List<Course> {
    return when (sortType) {
        // Natural String ordering first, then the Collator only for names the first comparison
        // finds equal.
        CourseListViewModel.SortMode.NAME -> list.sortedWith(
            CourseComparators.byNameOnlyComparator
                .then(CourseComparators.byNameComparator)
        )

        CourseListViewModel.SortMode.CATEGORY -> list.sortedWith(
            CourseComparators.byCategoryComparator
                .then(CourseComparators.byNameOnlyComparator)
                .then(CourseComparators.byNameComparator)
        )

        CourseListViewModel.SortMode.DATE -> list.sortedWith(
            CourseComparators.byDateComparator
                .then(CourseComparators.byNameOnlyComparator)
                .then(CourseComparators.byNameComparator)
        )

        // Ascending statusIndex, then lessonCount descending, then courseId ascending. For
        // example, ranks 0 and 0 with lessonCounts 3 and 5 put the 5 first, and a full tie falls
        // to the lower courseId.
        CourseListViewModel.SortMode.STATUS -> list.sortedWith(
            CourseComparators.byProgressComparator
                .then(CourseComparators.byStatusComparator)
                .then(CourseComparators.byExpiryComparator)
        )
    }
}
