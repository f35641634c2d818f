/*
 * Runs the fragment's scroll adjustment if the weakly held fragment still exists, otherwise does
 * nothing.
 */
package app.fillgaps

import java.lang.ref.WeakReference

class CacheRefreshTask(private val cacheRef: WeakReference<QuestionFillTheGapsFragment>) :
    Function0<Unit> {
    override fun invoke() {
        val fragment = cacheRef.get() ?: return
        fragment.adjustScroll()
    }
}
