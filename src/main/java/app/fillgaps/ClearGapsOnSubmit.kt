package app.fillgaps

import app.mapping.RxLambdaDispatcher

class ClearGapsOnSubmit(
    @JvmField val fragment: QuestionFillTheGapsFragment,
) : (String) -> Unit {
    /**
     * Each emitted string goes to a CacheRefreshTask through the dispatcher.
     */
    override fun invoke(it: String) {
        RxLambdaDispatcher.dispatch(CacheRefreshTask(fragment, it))
    }
}
