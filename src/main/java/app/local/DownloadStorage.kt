/*
 * Implements FileStore over java.io.File. Every path operation goes through getFile, so relative
 * paths resolve against filesDir itself and absolute paths are used as given. getRootPath reports
 * the config-named subfolder, which getFile does not resolve against. Failures from copyFile and
 * the two read methods come back as null or false because runCatching catches them.
 */
package app.local

import android.content.Context
import android.net.Uri
import app.util2.FileStore
import download.DownloadItem
import java.io.File

/**
 * The app's files: the downloaded units and captured media under one folder of the app's storage,
 * named after the configuration. A path may be absolute or relative to the app's files folder (so
 * the configuration's name is that folder); failures are reported as false or null, never thrown.
 */
class DownloadStorage(context: Context, config: DownloadItem) : FileStore {

    private val files = context.filesDir

    /**
     * Only getRootPath uses this folder, and nothing here creates it.
     */
    private val root = File(files, config.name)

    override fun getRootPath(): String = root.absolutePath

    override fun fileToUri(file: File): Uri = Uri.fromFile(file)

    /**
     * Example: "a/b.mp4" becomes filesDir/a/b.mp4, while "/data/x.mp4" stays as it is.
     */
    override fun getFile(path: String): File = File(path).let { if (it.isAbsolute) it else File(files, path) }

    override fun exists(path: String): Boolean = getFile(path).exists()

    override fun isReadable(path: String): Boolean = getFile(path).canRead()

    override fun isDirectory(path: String): Boolean = getFile(path).isDirectory

    /** The first [limit] characters of the file. */
    override fun readText(path: String, limit: Int): String? =
        runCatching { getFile(path).reader().use { reader -> CharArray(limit).let { String(it, 0, maxOf(reader.read(it), 0)) } } }.getOrNull()

    /** The last [limit] characters of the file. */
    override fun readChunk(path: String, limit: Int): String? =
        runCatching { getFile(path).readText().takeLast(limit) }.getOrNull()

    /**
     * copyTo throws when the source is missing, is a directory, or the write fails, and
     * runCatching turns each of these into false. With overwrite set, an existing target file is
     * replaced.
     */
    override fun copyFile(src: String, dst: String): Boolean =
        runCatching { getFile(src).copyTo(getFile(dst), overwrite = true); true }.getOrDefault(false)

    /**
     * File.renameTo returns false instead of throwing, and there is no copy-and-delete fallback.
     */
    override fun renameTo(src: String, dst: String): Boolean = getFile(src).renameTo(getFile(dst))

    /** Deletes a file, or a folder with everything in it; false when there is nothing to delete. */
    override fun delete(path: String): Boolean = getFile(path).let { it.exists() && it.deleteRecursively() }

    /**
     * Gives the same file URI as fileToUri, after the path is resolved through getFile.
     */
    override fun toUri(path: String): Uri = fileToUri(getFile(path))
}
