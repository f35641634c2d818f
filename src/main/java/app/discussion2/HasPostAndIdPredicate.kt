/*
 * Accepts a post-and-id pair only when neither element is null.
 */
package app.discussion2

import app.thread.item.ThreadItem

object HasPostAndIdPredicate : ((Pair<ThreadItem?, Int?>) -> Boolean) {

    override fun invoke(it: Pair<ThreadItem?, Int?>): Boolean {
        return (it.first != null) && (it.second != null)
    }

}
