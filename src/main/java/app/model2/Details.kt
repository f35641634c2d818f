package app.model2

/**
 * The count is required; the label may be absent.
 */
interface Details    { val label: String?; val count: Int }
