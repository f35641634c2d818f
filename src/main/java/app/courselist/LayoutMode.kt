/*
 * The course list's state starts at LIST.
 */
package app.courselist

/**
 * How the course list lays out its courses: one a row, or in columns.
 */
enum class LayoutMode {
    LIST, GRID
}
