/*
 * Marks a state as active or inactive, with unknown as a third value.
 */
package app.report

enum class Status {
    unknown, active, inactive
}
