/*
 * Gives the file path and position of a source element.
 */
package source.position

interface SourceInfo {
    fun getFilePath(): String

    fun getPosition(): Position
}
