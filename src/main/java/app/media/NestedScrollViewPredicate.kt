/*
 * Type test that is true only for NestedScrollView instances, used as a filter function.
 */
package app.media

import androidx.core.widget.NestedScrollView

object NestedScrollViewPredicate : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return value is NestedScrollView
    }
}
