package time

/**
 * The time now, in milliseconds.
 */
fun currentTime(): Long = System.currentTimeMillis()
