/*
 * Checks that an ObservableStream's source shares a single upstream subscription. A subscriber
 * that joins late gets only the latest value, and the upstream keeps an observer until the last
 * subscriber cancels.
 */
package app.rx

import io.reactivex.rxjava3.subjects.PublishSubject
import koin.android.AndroidInstanceResolver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ObservableStreamTest {

    @Test
    fun sharedStreamReplaysTheLastValueAndStopsItsUpstreamWhenTheLastSubscriberLeaves() {
        val upstream = PublishSubject.create<Int>()
        val stream = ObservableStream(upstream, AndroidInstanceResolver)

        val first = stream.source.test()
        upstream.onNext(1)
        upstream.onNext(2)
        val late = stream.source.test()

        late.assertValues(2)
        // After one of two subscribers leaves, the shared upstream must stay connected.
        first.cancel()
        assertTrue(upstream.hasObservers())
        late.cancel()
        assertFalse(upstream.hasObservers())
    }
}
