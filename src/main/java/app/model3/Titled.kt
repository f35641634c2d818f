/*
 * Title data for media, with a non-null id and an optional title, subtitle, slug and name.
 */
package app.model3

interface Titled {
    val title: String?
    val subtitle: String?
    val slug: String?
    val id: Int
    val name: String?
}
