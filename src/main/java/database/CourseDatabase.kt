/*
 * Interface for loading a course's unit entities by course id, and quiz sheets by a list of ids or
 * by one id.
 */
package database

import app.data.realm.QuizSheet
import app.entity.CourseUnitEntity

/**
 * The stored courses and their unit sheets, as the downloads read them.
 */
interface CourseDatabase {
    fun loadCourseUnits(courseId: Int): List<CourseUnitEntity>
    fun loadQuizSheets(ids: List<Int>): List<QuizSheet>
    fun loadUnitsById(id: Int): List<QuizSheet>
}
