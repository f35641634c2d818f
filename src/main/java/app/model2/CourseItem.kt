/*
 * A course item whose id, title and subtitle may each be absent.
 */
package app.model2

interface CourseItem { val subtitle: String?; val id: Int?; val title: String? }
