/*
 * Contract for a navigable fragment: an identifier and a factory producing it.
 */
package app.navigation2

interface FragmentEntry {
    val id: FragmentId
    val fragmentFactory: () -> Any
}
