/*
 * Wraps a function from an id and string pair to a stream of adapter events. Invoking it calls
 * that function directly and adds nothing else.
 */
package alvonix

import app.rx.ObservableStream
import infinite.InfiniteAdapter

class PairToStreamMapper(
    private val mapper: (Pair<Int?, String>) -> ObservableStream<InfiniteAdapter.Event<Any>>
) : (Pair<Int?, String>) -> ObservableStream<InfiniteAdapter.Event<Any>> {

    override fun invoke(pair: Pair<Int?, String>): ObservableStream<InfiniteAdapter.Event<Any>> {
        return mapper(pair)
    }
}
