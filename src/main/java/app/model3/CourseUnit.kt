package app.model3

/**
 * A unit of a course, as the units' repositories and the answer checks name it.
 */
typealias CourseUnit = Course
