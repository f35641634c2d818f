package app.util2

import app.model3.Course
import app.model3.Question
import kotlinx.coroutines.flow.Flow

/**
 * Calculates scores for a course's questions.
 */
interface ScoreCalculator {

    /**
     * Scores arrive as a Flow, so a caller may get several values over time.
     */
    fun calculateScore(assessment: Course?, quiz: List<Question>): Flow<Float>

    fun calculateAverage(course: Course?, quiz: List<Question>): Flow<Float>
}
