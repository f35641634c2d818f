/*
 * Delivery format that Detail.getSchedule and Lesson.getSchedule report.
 */
package app.model3

enum class Format {
    classroom, webinar, unknown
}
