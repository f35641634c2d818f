package app.text

/**
 * Which match of a pattern [app.util2.findGroup] takes.
 */
enum class MatchMode { FIRST, LAST }
