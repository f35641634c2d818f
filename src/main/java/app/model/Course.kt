package app.model

/**
 * A course as the lists show it, under the name the search results read it by.
 */
typealias Course = courses.Course
