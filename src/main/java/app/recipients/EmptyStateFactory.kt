package app.recipients

import app.progress.OptionalResult

object EmptyStateFactory : (Any?) -> Any? {

    /**
     * Always yields an empty result, whatever the input.
     */
    override fun invoke(o: Any?): Any? {
        val recipients = o as Unit
        return OptionalResult(null)
    }

}
