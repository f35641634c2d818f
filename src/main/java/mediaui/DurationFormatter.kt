/*
 * Contract for turning millisecond counts into display strings in four formats.
 */
package mediaui

interface DurationFormatter {
    fun formatDuration(milliseconds: Long): String
    fun formatShortDuration(milliseconds: Long): String
    fun formatTimestamp(milliSeconds: Long): String
    fun formatElapsed(milliSeconds: Long): String
}
