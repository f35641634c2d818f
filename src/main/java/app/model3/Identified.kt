/*
 * An optional id and name; Assessment lists its warnings and errors as this type.
 */
package app.model3

interface Identified {
    fun getId(): Int?
    fun getName(): String?
}
