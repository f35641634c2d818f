package app.util2

import app.model3.Course
import app.model3.Question
import io.reactivex.rxjava3.core.Observable

/**
 * Calculates scores for a course's questions.
 */
interface ScoreCalculator {

    /**
     * Scores arrive as an Observable, so a caller may get several values over time.
     */
    fun calculateScore(assessment: Course?, quiz: List<Question>): Observable<Float>

    fun calculateAverage(course: Course?, quiz: List<Question>): Observable<Float>
}
