package app.model3

/**
 * getSettings returns an ActionError, not a settings object; null when the error names no type.
 */
interface Holder {
    fun getSettings(): ActionError?
}
