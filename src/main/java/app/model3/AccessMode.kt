/*
 * The two access modes that Settings22.getAccessMode can report.
 */
package app.model3

enum class AccessMode {
    always, passed
}
