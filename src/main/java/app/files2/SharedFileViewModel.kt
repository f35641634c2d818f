/*
 * Copies one Section's fields into display-ready properties, with a file type label and a file
 * size string that is formatted once and then cached. formatSize reads sizeBytes, which is
 * captured from fileSize at construction, so changing fileSize afterwards does not change the
 * formatted text. Equality and hashing use the ten copied fields and ignore the size cache.
 */
package app.files2

import android.content.Context
import android.text.format.Formatter
import app.progress.Section

class SharedFileViewModel(file: Section) {

    var fileId = file.priority
    var fileName = file.name
    var fileSize = file.timestamp
    /**
     * Splits the tag at the first '/' only and keeps the last part, so "image/png" gives "png", a
     * tag with no slash is kept whole, and a null tag gives "...".
     */
    var displayedType = file.tag?.split('/', ignoreCase = true, limit = 2)?.lastOrNull() ?: "..."
    var courseId = file.sortOrder
    var originalCourseId = file.minAttempts
    var uploadedOn = file.maxAttempts
    var status = file.details
    var url = file.subject
    var courseName = file.course?.name

    var sizeBytes = fileSize
    var formattedSize: String = ""

    fun formatSize(context: Context): String {
        // An empty string means nothing is cached yet, so the first context used decides the text
        // for the life of the object. A null size is formatted as 0.
        if (formattedSize.isEmpty()) {
            formattedSize = Formatter.formatShortFileSize(context, sizeBytes ?: 0L)
        }
        return formattedSize
    }

    /**
     * sizeBytes and formattedSize are left out, so two files are equal whether or not their size
     * has been formatted.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SharedFileViewModel) return false

        if (fileId != other.fileId) return false
        if (fileName != other.fileName) return false
        if (fileSize != other.fileSize) return false
        if (displayedType != other.displayedType) return false
        if (courseId != other.courseId) return false
        if (originalCourseId != other.originalCourseId) return false
        if (uploadedOn != other.uploadedOn) return false
        if (status != other.status) return false
        if (url != other.url) return false
        if (courseName != other.courseName) return false

        return true
    }

    /**
     * Mixes exactly the fields that equals compares, so equal objects always produce the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = fileId
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + (fileSize?.hashCode() ?: 0)
        result = 31 * result + displayedType.hashCode()
        result = 31 * result + (courseId?.hashCode() ?: 0)
        result = 31 * result + (originalCourseId?.hashCode() ?: 0)
        result = 31 * result + (uploadedOn?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (courseName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SharedFileViewModel(file_id=$fileId, name=$fileName, _size=$fileSize, " +
                "displayedType=$displayedType, course_id=$courseId, original_course_id=$originalCourseId, " +
                "uploaded_on=$uploadedOn, status=$status, url=$url, courseName=$courseName)"
    }

}
