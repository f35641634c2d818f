/*
 * Walks a ViewGroup's children by index and reads childCount live. remove() deletes the view last
 * returned by next() and steps the index back, so the next child is not skipped.
 */
package app.ui.views

import android.view.View
import android.view.ViewGroup

class ViewGroupIterator(private val group: ViewGroup) : MutableIterator<View> {
    private var index = 0

    override fun next(): View {
        return group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    }

    override fun hasNext(): Boolean {
        return group.childCount > index
    }

    override fun remove() {
        group.removeViewAt(--index)
    }
}
