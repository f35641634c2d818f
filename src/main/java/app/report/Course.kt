/*
 * Describes a course by integer id and optional display name, code and slug.
 */
package app.report

interface Course {
    val displayName: String?

    val id: Int

    val code: String?

    val slug: String?
}
