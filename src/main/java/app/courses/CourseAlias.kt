package app.courses

/**
 * A course as the lists show it, under the name the list items read it by.
 */
typealias Course = courses.Course
