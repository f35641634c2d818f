/*
 * Contract for a cached download: size, completion, file, directory, indices, clearing, and an
 * Observable-reporting download.
 */
package mediaui

import java.io.File
import io.reactivex.rxjava3.core.Observable

interface DownloadCache {
    fun getSize(): Long
    fun isComplete(): Boolean
    fun getFile(): File?
    fun getDirectory(): File?
    fun getIndices(): List<Int>

    fun clear()

    fun download(uri: File?, size: Long?, mime: Long): Observable<Boolean>
}
