package text

/**
 * A search query as it is sent: without the spaces around it, so queries that differ only in
 * those are the same query.
 */
fun String.normalize(): String = trim()
