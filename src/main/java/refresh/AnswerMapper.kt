/*
 * Runs the refresh at once on the caller's thread and stores nothing.
 */
package refresh

/**
 * Refresh requests of a screen's page.
 */
object AnswerMapper {
    /**
     * Sends the screen its first refresh request, which loads its page.
     */
    fun registerRefresh(refresh: () -> Unit) {
        refresh()
    }
}
