/*
 * Describes one audience target: its mutable audience kind, numeric id and display texts, each of
 * which may be null.
 */
package app.audience

interface Target {
    var audience: AudienceType?

    val displayName: String?

    val id: Int?

    val name: String?

    val subtitle: String?

    val code: String?

    val email: String?

    val summary: String?
}
