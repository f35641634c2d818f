/*
 * Single-method contract that reports whether the implementer is currently active.
 */
package app.session2

interface Checkable {
    fun isActive(): Boolean
}
