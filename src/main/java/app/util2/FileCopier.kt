/*
 * Copies one file to another, reporting progress through a callback that returns a Boolean.
 */
package app.util2

import java.io.File

interface FileCopier {
    fun copyWithProgress(src: File, dst: File, callback: (Long, Long) -> Boolean)
}
