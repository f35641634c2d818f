/*
 * Identifies a fragment destination by a single name string.
 */
package app.navigation2

interface FragmentId {
    val name: String
}
