package unit

import app.model3.AccessState
import stream.Flow2

interface ItemLoader {
    /**
     * Loads count items beginning at position start, emitting the resulting access state.
     */
    fun loadItems(start: Int, count: Int): Flow2<AccessState>
}
