package mediaui

import java.io.File
import io.reactivex.rxjava3.core.Observable

interface DownloadCache {
    val size: Long
    val isComplete: Boolean
    val file: File
    val directory: File
    val indices: List<Int>

    fun clear()

    /**
     * Emits Boolean values; the size may be null.
     */
    fun download(uri: File, size: Long?, mime: Long): Observable<Boolean>
}
