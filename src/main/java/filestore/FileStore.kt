/*
 * Declares the file operations callers use instead of touching java.io directly: opening for read,
 * write or append, creating directories, renaming, deleting, existence checks and length.
 */
package filestore

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import fileio.FileInput
import fileio.FileOutput

interface FileStore {
    @Throws(FileNotFoundException::class)
    fun openInput(dataFile: File): FileInput?
    @Throws(FileNotFoundException::class)
    fun openOutput(dataFile: File): FileOutput?
    @Throws(IOException::class)
    fun mkdirs(dir: File): Unit
    fun exists(dataFile: File): Boolean
    @Throws(IOException::class)
    fun rename(dataFile: File, file: File): Unit
    @Throws(IOException::class)
    fun delete(file: File): Unit
    @Throws(FileNotFoundException::class)
    fun openAppend(dataFile: File): FileOutput?
    fun length(file: File): Long

    companion object {
        /**
         * One instance is created with the interface and exposed as a static field for Java
         * callers.
         */
        @JvmField
        val DEFAULT: FileStore = DefaultFileStore()
    }
}
