/*
 * Section contract with a required priority and nullable sort order, text, timestamp, course and
 * attempt limits.
 */
package app.progress

interface Section {
    val priority: Int

    val sortOrder: Int?

    val name: String?

    val subject: String?

    val details: String?

    val tag: String?

    val timestamp: Long?

    val course: Course?

    val minAttempts: Int?

    val maxAttempts: Int?
}
