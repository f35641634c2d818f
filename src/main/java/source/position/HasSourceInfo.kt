/*
 * Marks an object that can expose its source location, which may be null.
 */
package source.position

interface HasSourceInfo {
    fun getSourceInfo(): SourceInfo?
}
