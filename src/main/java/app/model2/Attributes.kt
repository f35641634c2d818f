/*
 * A timestamp paired with a map of string properties.
 */
package app.model2

interface Attributes {
    val timestamp: Long
    val properties: Map<String, String>
}
