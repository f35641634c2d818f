package app.model2

/**
 * Both label and count are required and have no null state.
 */
interface Details    { val label: String; val count: Int }
