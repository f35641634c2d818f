/*
 * Orders lessons by ascending score, counting a null score as 0, so a null ties with 0.
 */
package app.model3

class ScoreComparator<T> : Comparator<Lesson> {
    override fun compare(o1: Lesson, o2: Lesson): Int {
        return compareValues(o1.getScore() ?: 0, o2.getScore() ?: 0)
    }
}
