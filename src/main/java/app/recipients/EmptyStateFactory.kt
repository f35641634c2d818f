package app.recipients

import util.nullable.OptionalResult

object EmptyStateFactory : (Any?) -> Any? {

    /**
     * Always yields an empty result, whatever the input.
     */
    override fun invoke(o: Any?): Any? {
        val recipients = o as Unit
        return OptionalResult(null)
    }

}
