/*
 * Reads every entry first to total their sizes, then writes each file in 8 KB chunks and reports
 * progress after each chunk.
 */
package app.util2

import java.io.File
import java.util.zip.ZipFile

/**
 * Unpacks the zip archive src into the directory dst. The callback gets the bytes written so far
 * and the total of the entries' sizes; once it returns false the copy stops.
 */
class ZipFileCopier : FileCopier {

    override fun copyWithProgress(src: File, dst: File, callback: (Long, Long) -> Boolean) {
        ZipFile(src).use { zip ->
            val entries = zip.entries().toList()
            // An unknown size is -1 and counts as 0, so written can exceed total.
            val total = entries.sumOf { maxOf(it.size, 0L) }
            var written = 0L
            val buffer = ByteArray(8192)
            for (entry in entries) {
                val target = File(dst, entry.name)
                // An entry whose path resolves outside dst, or to dst itself, is skipped, so
                // nothing is written beyond dst.
                if (!target.canonicalPath.startsWith(dst.canonicalPath + File.separator)) continue
                if (entry.isDirectory) {
                    target.mkdirs()
                    continue
                }
                // A file can come without entries for its folders, so its parents are made here.
                target.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input ->
                    target.outputStream().use { output ->
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            written += count
                            // Returning leaves the method; use closes the streams and the zip, and
                            // the current file stays partly written.
                            if (!callback(written, total)) return
                        }
                    }
                }
            }
        }
    }
}
