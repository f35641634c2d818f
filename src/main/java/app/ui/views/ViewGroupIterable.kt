/*
 * Lets the children of a ViewGroup be walked as a Sequence; each call to iterator() starts a new
 * ViewGroupIterator at the first child.
 */
package app.ui.views

import android.view.View
import android.view.ViewGroup

class ViewGroupIterable(private val group: ViewGroup) : Sequence<View> {
    override fun iterator(): MutableIterator<View> {
        return ViewGroupIterator(group)
    }
}
