package app.extensions

/**
 * The path with each run of slashes made one, so "//course//12" reads as "/course/12".
 */
fun String.normalizePath(): String = replace(Regex("/+"), "/")
