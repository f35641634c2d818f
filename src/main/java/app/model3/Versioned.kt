/*
 * A value with a version and a non-null id; only the value can be set.
 */
package app.model3

interface Versioned {
    fun getValue(): String?
    fun setValue(value: String?)
    fun getVersion(): Int?
    fun getId(): Int

}
