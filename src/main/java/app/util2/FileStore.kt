/*
 * Path-based file access: it resolves paths to a File or Uri, checks existence, readability and
 * directory type, reads text or chunks up to a limit, and copies, renames or deletes, reporting
 * success as a Boolean.
 */
package app.util2

import android.net.Uri
import java.io.File

interface FileStore {

    fun getRootPath(): String

    fun fileToUri(file: File): Uri

    fun getFile(path: String): File

    fun exists(path: String): Boolean


    fun isReadable(path: String): Boolean

    fun isDirectory(path: String): Boolean

    fun readText(path: String, limit: Int): String?
    fun readChunk(path: String, limit: Int): String?

    fun copyFile(src: String, dst: String): Boolean

    fun renameTo(src: String, dst: String): Boolean

    fun delete(path: String): Boolean

    fun toUri(path: String): Uri
}
