package app.model3

/**
 * getSettings returns an ActionError, not a settings object.
 */
interface Holder {
    fun getSettings(): ActionError
}
