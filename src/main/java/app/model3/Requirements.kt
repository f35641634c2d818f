/*
 * An optional counter and prerequisite lessons; both the list and its entries may be null.
 */
package app.model3

interface Requirements {
    fun getCounter(): Counter?
    fun getPrerequisites(): List<Lesson?>?

}
